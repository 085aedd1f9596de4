/*
 * Runs a mobile game client and holds the static state and helpers that its screens share. Startup
 * opens one socket to the game server, reads the saved theme choice from a record store, loads
 * that theme and builds the main menu. Requests go out through sendRequest, which builds a query
 * path, writes it over the socket with writeUTF framing and blocks on a single readUTF reply;
 * openScreen then picks a screen class from the script path prefix. The rest turn server codes
 * into Russian text and lay out rows of icon labels. The socket streams, currentScreen and the
 * request arrays are static, so requests must run one at a time.
 */
package ru.obritec.wap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.SocketConnection;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Acts as both the application lifecycle object and the listener for the exit command; the static
 * members are reached from other screens without an instance.
 */
public class CivaLWUIT extends MIDlet implements unnamed.z {

    /** Раскладка для строк элементов **/
    private static unnamed.an containerStyle = new unnamed.an(1);
    /** Соединение **/
    private static SocketConnection socketConnection;
    /**
     * Held in a static field by fetchResource, so two downloads running at once would overwrite
     * each other's connection.
     */
    private static HttpConnection httpConnection;
    private static InputStream httpInputStream;
    /** Данные **/
    static unnamed.bi exitCommand = new unnamed.bi("Выход");
    /**
     * Set to this instance at the end of startApp; stays null until startApp has run.
     */
    static unnamed.z actionListener;

    // Команда «Дальше» создаётся при загрузке класса, но нигде не хранится
    static {
        new unnamed.bi("Дальше");
    }

    /**
     * Base of every path that sendRequest builds; the query string is appended to it.
     */
    static String gameScriptPath = "game_java.php";
    static String pendingPath = "";
    static String pendingQuery = "";
    static String pendingData = "";
    static String pendingParam = "";
    /**
     * Fixed eight-slot arrays read by requestGameState; sendRequest skips slots whose key is null
     * or blank, so unused slots may be left empty.
     */
    static String[] requestKeys = new String[8];
    static String[] requestValues = new String[8];
    static String nickname;
    static String password;
    static String mapData;
    static String resourceState;
    static String unitState;
    static String buildingState;
    static String colonyState;
    static String messageState;
    static String newsState;
    static String leaderState;
    static unnamed.ag currentScreen;
    /**
     * Ten parallel slots, the same count as the ten unit icons that addArmyRow can show.
     */
    static String[] unitNames = new String[10];
    static String[] unitValues = new String[10];
    /** Потоки **/
    static DataOutputStream socketOutput;
    static DataInputStream socketInput;
    static int retryCount = 0;
    static boolean loading = false;

    /**
     * Opens the game socket first. On failure socketConnection stays null, and later requests fail
     * with an IOException.
     */
    public void startApp() {
        // A failed connect is swallowed here; socketConnection stays null and the failure shows up
        // later as the IOException thrown by sendRequest.
        try {
            String host = "203.0.113.5";
            String port = "3030";
            socketConnection = (SocketConnection) Connector.open("socket://" + host + ":" + port, Connector.READ_WRITE);
        } catch (Exception e) {
        }
        // Called before the loader thread starts and before any screen is built, with this
        // instance as its only argument.
        unnamed.n.a(this);
        BackgroundLoader bl;
        (bl = new BackgroundLoader(this)).start();
        RecordStore rs;
        String[] settings = new String[1];
        boolean exists = false;
        RecordEnumeration re;
        try {
            // Created on first run because of the true flag, so the open does not fail only
            // because the store is new.
            rs = RecordStore.openRecordStore("settings", true);
            re = rs.enumerateRecords(null, null, false);
            int iii = 0;
            // Each record overwrites settings, so when several records exist the last one
            // enumerated decides the theme.
            while (re.hasNextElement()) {
                int id = re.nextRecordId();
                String data = new String(rs.getRecord(id));
                settings = splitFields(data, "*");
                exists = true;
            }
            // A new store gets a single record holding "0", which selects the first theme; it is
            // read back as record 1, the id a fresh store gives its first record.
            if (exists == false) {
                String data = "0";
                rs.addRecord(data.getBytes(), 0, data.length());
                settings = splitFields(new String(rs.getRecord(1)), "*");
            }
            // The enumeration and store are released even though settings is already filled, since
            // nothing else in the class keeps them open.
            re.destroy();
            rs.closeRecordStore();
        } catch (RecordStoreException rse) {
        }

        String theme_folder;
        // Only the first character counts, because startsWith is used; "12" selects the same theme
        // as "1", and any first character other than 0 to 3 falls through to the last folder.
        if (settings[0].startsWith("0")) {
            theme_folder = "Civa";
        } else if (settings[0].startsWith("1")) {
            theme_folder = "Green";
        } else if (settings[0].startsWith("2")) {
            theme_folder = "Dark";
        } else if (settings[0].startsWith("3")) {
            theme_folder = "Green_system";
        } else {
            theme_folder = "Dark_system";
        }
        try {
            // The named folder is taken from the bundled resource and handed on; an IOException
            // leaves the theme as it was and startup goes on.
            unnamed.ae res = unnamed.ae.a("/ru/obritec/wap/theme.res");
            // Загрузить тему из ресурса
            unnamed.o.a().a(res.a_2(theme_folder));
        } catch (IOException e) {
        }
        // The menu gets the exit command and this instance as listener before p_2 is called, so
        // the command is in place from the first call.
        currentScreen = new MainMenuForm();
        currentScreen.e(exitCommand);
        currentScreen.a(this);
        actionListener = this;
        currentScreen.p_2();
    }

    public void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // Only the socket is closed; the streams opened on it in sendRequest are not closed
        // separately here.
        if (socketConnection != null) {
            try {
                socketConnection.close();
            } catch (Exception e) {
            }
        }
    }

    public void actionPerformed(unnamed.r evt) {
        // Compares by identity, so only the exitCommand object created in this class ends the
        // application.
        if (evt.a_2() == exitCommand) {
            notifyDestroyed();
        }
    }
    // MISC

    static unnamed.aj readResource(String path) {
        // Any exception, including a missing resource, yields null, and the label constructors in
        // the row helpers then receive null instead of an image.
        try {
            return unnamed.aj.a(path);
        } catch (Exception e) {
        }
        return null;
    }

    static void openScreen(final String exec, final String data) {
        // Chooses the screen by prefix of the script path and passes the server data to its
        // constructor. The prefixes do not overlap, so the order of tests does not change the
        // result. An unknown prefix leaves currentScreen unchanged, and nothing here calls p_2 on
        // the new object.
        if (exec.startsWith("game_java.php")) {
            currentScreen = new GameScreen(data);
        } else if (exec.startsWith("works_j.php")) {
            currentScreen = new GameForm(data);
        } else if (exec.startsWith("buildings/arsenal_j.php")) {
            currentScreen = new ArsenalScreen(data);
        } else if (exec.startsWith("map_j.php")) {
            currentScreen = new TerritoryPage(data);
        } else if (exec.startsWith("messages/view_j.php")) {
            currentScreen = new MessageViewScreen(data);
        } else if (exec.startsWith("buildings/barracks_j.php")) {
            currentScreen = new BarracksScreen(data);
        } else if (exec.startsWith("buildings/village_j.php")) {
            currentScreen = new VillageScreen(data);
        } else if (exec.startsWith("buildings/fabrika_j.php")) {
            currentScreen = new FactoryScreen(data);
        } else if (exec.startsWith("buildings/magictower_j.php")) {
            currentScreen = new MagicTowerScreen(data);
        } else if (exec.startsWith("buildings/keeping_j.php")) {
            currentScreen = new KeepingScreen(data);
        } else if (exec.startsWith("buildings/university_j.php")) {
            currentScreen = new UniversityScreen(data);
        } else if (exec.startsWith("buildings/guard_j.php")) {
            currentScreen = new BuildingScreen(data);
        } else if (exec.startsWith("news_comments_j.php")) {
            currentScreen = new NewsCommentsForm(data);
        } else if (exec.startsWith("news_j.php")) {
            currentScreen = new NewsScreen(data);
        } else if (exec.startsWith("buildings_j.php")) {
            currentScreen = new BuildingsScreen(data);
        } else if (exec.startsWith("liders_j.php")) {
            currentScreen = new LeadersScreen(data);
        } else if (exec.startsWith("colonies_j.php")) {
            currentScreen = new ColoniesScreen(data);
        } else if (exec.startsWith("chat_j.php")) {
            currentScreen = new ChatScreen(data);
        } else if (exec.startsWith("troups_j.php")) {
            currentScreen = new TroopInfoForm(data);
        } else if (exec.startsWith("buildings/wall_j.php")) {
            currentScreen = new WallForm(data);
        } else if (exec.startsWith("buildings/ratusha_j.php")) {
            currentScreen = new TownHallScreen(data);
        } else if (exec.startsWith("buildings/neftevxwka_j.php")) {
            currentScreen = new OilRefineryScreen(data);
        }
    }

    /**
     * Packs items into rows inside cont, using cont.i() as the limit and each item's i() plus a
     * gap of 2 as its share. Example with limit 100 and items of 40, 40, 30: the first goes in
     * (index 42), the second fits since 42 + 40 = 82 (index 84), the third would reach 114, so the
     * row is flushed and the third starts a new row with index 32, which the final check adds.
     */
    static void layoutItems(unnamed.d cont, unnamed.q[] items) {
        int index = 0;
        unnamed.d width;
        int maxWidth = cont.i();
        (width = new unnamed.d()).a(containerStyle);
        // Stops at the first null, so callers can pass a fixed-size array that is filled only from
        // the front.
        for (int n = 0; n < items.length && items[n] != null; n++) {
            // An item as large as the limit gets a row to itself when the current row is empty;
            // index stays 0 so the next item starts fresh.
            if (items[n].i() >= maxWidth && index == 0) {
                width.a_16(items[n]);
                cont.a_16(width);
                (width = new unnamed.d()).a(containerStyle);
            } else if (index + items[n].i() > maxWidth) {
                cont.a_16(width);
                index = 0;
                (width = new unnamed.d()).a(containerStyle);
                if (items[n].i() >= maxWidth) {
                    width.a_16(items[n]);
                    cont.a_16(width);
                    (width = new unnamed.d()).a(containerStyle);
                } else {
                    width.a_16(items[n]);
                    index += items[n].i() + 2;
                }
            } else {
                width.a_16(items[n]);
                index += (items[n].i() + 2);
            }
        }
        // Adds the last partly filled row; when index is 0 the last row was already added or
        // nothing was placed.
        if (index != 0) {
            cont.a_16(width);
        }
    }

    /**
     * Builds one row of up to six icon labels, one per resource, skipping those with nothing to
     * show, then lays them out with layoutItems.
     */
    static void addResourceRow(final unnamed.d destination, String money, int stone, int iron, int arbor, int grain, int oil) {
        unnamed.q row[] = new unnamed.q[6];
        int r = 0;
        unnamed.af questionLabel;
        // Money is a string and is hidden only when it is exactly "0"; "05" and the empty string
        // are both shown, since neither passes as a lone zero.
        if (!money.startsWith("0") || money.length() > 1) {
            (questionLabel = new unnamed.af(readResource("/ru/obritec/wap/money.png"))).e(money);
            questionLabel.l(3);
            row[r++] = questionLabel;
        }
        // The numeric resources appear only when positive, so zero and negative amounts leave no
        // gap; the unfilled tail of row stays null and ends layoutItems.
        if (stone > 0) {
            (questionLabel = new unnamed.af(readResource("/ru/obritec/wap/stone.png"))).e(Integer.toString(stone));
            questionLabel.l(3);
            row[r++] = questionLabel;
        }
        if (iron > 0) {
            (questionLabel = new unnamed.af(readResource("/ru/obritec/wap/iron.png"))).e(Integer.toString(iron));
            questionLabel.l(3);
            row[r++] = questionLabel;
        }
        if (arbor > 0) {
            (questionLabel = new unnamed.af(readResource("/ru/obritec/wap/arbor.png"))).e(Integer.toString(arbor));
            questionLabel.l(3);
            row[r++] = questionLabel;
        }
        if (grain > 0) {
            (questionLabel = new unnamed.af(readResource("/ru/obritec/wap/grain.png"))).e(Integer.toString(grain));
            questionLabel.l(3);
            row[r++] = questionLabel;
        }
        if (oil > 0) {
            (questionLabel = new unnamed.af(readResource("/ru/obritec/wap/oil.png"))).e(Integer.toString(oil));
            questionLabel.l(3);
            row[r++] = questionLabel;
        }
        layoutItems(destination, row);
    }

    /**
     * Shows one small unit icon per positive count, in fixed order 1 to 10; when the ten counts
     * sum to zero or less it adds the text row "Нет войск" instead.
     */
    static void addArmyRow(final unnamed.d destination, int w1, int w2, int w3, int w4, int w5, int w6, int w7, int w8, int w9, int w10) {
        if (w1 + w2 + w3 + w4 + w5 + w6 + w7 + w8 + w9 + w10 > 0) {
            unnamed.q row[] = new unnamed.q[10];
            int r = 0;
            unnamed.af labelI;
            if (w1 > 0) {
                (labelI = new unnamed.af(readResource("/ru/obritec/wap/u1_min.png"))).e(Integer.toString(w1));
                labelI.l(3);
                row[r++] = labelI;
            }
            if (w2 > 0) {
                (labelI = new unnamed.af(readResource("/ru/obritec/wap/u2_min.png"))).e(Integer.toString(w2));
                labelI.l(3);
                row[r++] = labelI;
            }
            if (w3 > 0) {
                (labelI = new unnamed.af(readResource("/ru/obritec/wap/u3_min.png"))).e(Integer.toString(w3));
                labelI.l(3);
                row[r++] = labelI;
            }
            if (w4 > 0) {
                (labelI = new unnamed.af(readResource("/ru/obritec/wap/u4_min.png"))).e(Integer.toString(w4));
                labelI.l(3);
                row[r++] = labelI;
            }
            if (w5 > 0) {
                (labelI = new unnamed.af(readResource("/ru/obritec/wap/u5_min.png"))).e(Integer.toString(w5));
                labelI.l(3);
                row[r++] = labelI;
            }
            if (w6 > 0) {
                (labelI = new unnamed.af(readResource("/ru/obritec/wap/u6_min.png"))).e(Integer.toString(w6));
                labelI.l(3);
                row[r++] = labelI;
            }
            if (w7 > 0) {
                (labelI = new unnamed.af(readResource("/ru/obritec/wap/u7_min.png"))).e(Integer.toString(w7));
                labelI.l(3);
                row[r++] = labelI;
            }
            if (w8 > 0) {
                (labelI = new unnamed.af(readResource("/ru/obritec/wap/u8_min.png"))).e(Integer.toString(w8));
                labelI.l(3);
                row[r++] = labelI;
            }
            if (w9 > 0) {
                (labelI = new unnamed.af(readResource("/ru/obritec/wap/u9_min.png"))).e(Integer.toString(w9));
                labelI.l(3);
                row[r++] = labelI;
            }
            if (w10 > 0) {
                (labelI = new unnamed.af(readResource("/ru/obritec/wap/u10_min.png"))).e(Integer.toString(w10));
                labelI.l(3);
                row[r++] = labelI;
            }
            layoutItems(destination, row);
            // Returns here so that the no-troops label below is added only when the sum test
            // failed.
            return;
        }
        addLabelRow(destination, "Нет войск");
    }

    /**
     * Always shows all four values, zero included, unlike the resource and army rows which hide
     * empty entries.
     */
    static void addStatsRow(final unnamed.d destination, int study, int moral, int age, int exp) {
        unnamed.q row[] = new unnamed.q[4];
        unnamed.af labelI;
        (labelI = new unnamed.af(readResource("/ru/obritec/wap/study.png"))).e(Integer.toString(study));
        labelI.l(3);
        row[0] = labelI;
        (labelI = new unnamed.af(readResource("/ru/obritec/wap/moral.png"))).e(Integer.toString(moral));
        labelI.l(3);
        row[1] = labelI;
        (labelI = new unnamed.af(readResource("/ru/obritec/wap/age.png"))).e(Integer.toString(age));
        labelI.l(3);
        row[2] = labelI;
        (labelI = new unnamed.af(readResource("/ru/obritec/wap/exp.png"))).e(Integer.toString(exp));
        labelI.l(3);
        row[3] = labelI;
        layoutItems(destination, row);
    }

    /**
     * Builds "adjective noun" for an item. Example: qualId 2 with classId 3 falls in the feminine
     * group and gives "железная стрела лучника". Any qualId other than 1 to 4 gives the diamond
     * adjective, and classId 20 or one outside 1 to 23 takes the plural adjective group.
     */
    static String describeWeapon(int qualId, int classId) {
        String quality;
        // Окончание прилагательного зависит от рода названия предмета
        switch (classId) {
            case 1:
            case 5:
            case 7:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
            case 17:
            case 18:
            case 19:
            case 23:
                switch (qualId) {
                    case 1:
                        quality = "каменный";
                        break;
                    case 2:
                        quality = "железный";
                        break;
                    case 3:
                        quality = "бронзовый";
                        break;
                    case 4:
                        quality = "золотой";
                        break;
                    default:
                        quality = "бриллиантовый";
                        break;
                }
                break;
            case 2:
            case 4:
            case 6:
            case 9:
                switch (qualId) {
                    case 1:
                        quality = "каменное";
                        break;
                    case 2:
                        quality = "железное";
                        break;
                    case 3:
                        quality = "бронзовое";
                        break;
                    case 4:
                        quality = "золотое";
                        break;
                    default:
                        quality = "бриллиантовое";
                        break;
                }
                break;
            case 3:
            case 15:
            case 21:
            case 22:
                switch (qualId) {
                    case 1:
                        quality = "каменная";
                        break;
                    case 2:
                        quality = "железная";
                        break;
                    case 3:
                        quality = "бронзовая";
                        break;
                    case 4:
                        quality = "золотая";
                        break;
                    default:
                        quality = "бриллиантовая";
                        break;
                }
                break;
            default:
                switch (qualId) {
                    case 1:
                        quality = "каменные";
                        break;
                    case 2:
                        quality = "железные";
                        break;
                    case 3:
                        quality = "бронзовые";
                        break;
                    case 4:
                        quality = "золотые";
                        break;
                    default:
                        quality = "бриллиантовые";
                        break;
                }
                break;
        }
        String weapon;
        // The noun is picked by classId alone; every id outside 1 to 22 gets the last noun.
        switch (classId) {
            case 1:
                weapon = "меч пехотинца";
                break;
            case 2:
                weapon = "копье кавалериста";
                break;
            case 3:
                weapon = "стрела лучника";
                break;
            case 4:
                weapon = "ядро пушки";
                break;
            case 5:
                weapon = "доспех подрывника";
                break;
            case 6:
                weapon = "крыло самолета";
                break;
            case 7:
                weapon = "посох волшебника";
                break;
            case 8:
                weapon = "танковый снаряд";
                break;
            case 9:
                weapon = "сердце воина";
                break;
            case 10:
                weapon = "шлем короля";
                break;
            case 11:
                weapon = "орден мужества";
                break;
            case 12:
                weapon = "топор варвара";
                break;
            case 13:
                weapon = "глаз безумия";
                break;
            case 14:
                weapon = "арбалет стрелка";
                break;
            case 15:
                weapon = "броня тигра";
                break;
            case 16:
                weapon = "щит ярости";
                break;
            case 17:
                weapon = "лист брони";
                break;
            case 18:
                weapon = "посох энергии";
                break;
            case 19:
                weapon = "кулак ярости";
                break;
            case 20:
                weapon = "латы благородства";
                break;
            case 21:
                weapon = "налоговая платежка";
                break;
            case 22:
                weapon = "сумка деда мороза";
                break;
            default:
                weapon = "амулет превосходства";
                break;
        }
        return quality + " " + weapon;
    }

    /**
     * Turns a bonus id and its two amounts into display text, one line per effect joined with
     * "\n". Example: heroId 1, x1 5, x2 10, pct 1 gives "+5% к скорости атаки пехотинцев" and
     * "+10% к силе атаки пехотинцев" on two lines.
     */
    static String describeBonus(int heroId, int x1, int x2, int pct) {
        String x1String = Integer.toString(x1);
        String x2String = Integer.toString(x2);
        String pcString;
        // Any nonzero pct adds a percent sign after every number in the text; zero leaves plain
        // numbers.
        if (pct == 0) {
            pcString = "";
        } else {
            pcString = "%";
        }
        String result;
        switch (heroId) {
            // Ids 0 and anything above 19 or below 1 take this general life bonus text and ignore
            // x2.
            default:
                result = "+" + x1String + pcString + " к жизни всех видов войск";
                break;
            case 1:
                result = "+" + x1String + pcString + " к скорости атаки пехотинцев" + "\n" + "+" + x2String + pcString + " к силе атаки пехотинцев";
                break;
            case 2:
                result = "+" + x1String + pcString + " к скорости атаки кавалеристов" + "\n" + "+" + x2String + pcString + " к силе атаки кавалеристов";
                break;
            case 3:
                result = "+" + x1String + pcString + " к скорости атаки стрелков" + "\n" + "+" + x2String + pcString + " к силе атаки стрелков";
                break;
            case 4:
                result = "+" + x1String + pcString + " к маневренности пушек" + "\n" + "+" + x2String + pcString + " к мощности пушек";
                break;
            case 5:
                result = "+" + x1String + pcString + " к маневренности подрывников" + "\n" + "+" + x2String + pcString + " к мощности подрывников";
                break;
            case 6:
                result = "+" + x1String + pcString + " к маневренности самолетов" + "\n" + "+" + x2String + pcString + " к мощности самолетов";
                break;
            case 7:
                result = "+" + x1String + pcString + " к знаниям магов" + "\n" + "+" + x2String + pcString + " к силе магии магов";
                break;
            case 8:
                result = "+" + x1String + pcString + " к маневренности танков" + "\n" + "+" + x2String + pcString + " к мощности танков";
                break;
            case 9:
                result = "+" + x1String + pcString + " к жизни пехотинцев, кавалеристов, стрелков";
                break;
            case 10:
                result = "+" + x1String + pcString + " к навыку генерала";
                break;
            case 11:
                result = "+" + x1String + pcString + " к морали генерала";
                break;
            case 12:
                result = "+" + x1String + pcString + " к повреждениям пехотинцев";
                break;
            case 13:
                result = "+" + x1String + pcString + " к морали генерала" + "\n" + "-" + x2String + pcString + " к навыку генерала";
                break;
            case 14:
                result = "+" + x1String + pcString + " к повреждениям стрелков";
                break;
            case 15:
                result = "+" + x1String + pcString + " к повреждениям танков" + "\n" + "+" + x2String + pcString + " к жизни танков";
                break;
            case 16:
                // Uses x1 twice and x2 twice, with the second pair shown as penalties.
                result = "+" + x1String + pcString + " к скорости атаки стрелков" + "\n" + "+" + x1String + pcString + " к силе атаки стрелков" + "\n" + "-" + x2String + pcString + " к маневренности подрывников" + "\n" + "-" + x2String + pcString + " к мощности подрывников";
                break;
            case 17:
                result = "+" + x1String + pcString + " к маневренности пушек и самолетов" + "\n" + "+" + x2String + pcString + " к мощности пушек и самолетов";
                break;
            case 18:
                // This case ignores pct and x2 and shows x1 as a multiplier.
                result = "в " + x1String + " раз больше повреждения магов против техники";
                break;
            case 19:
                result = "+" + x1String + pcString + " к повреждениям всех видов войск";
                break;
        }
        return result;
    }

    /**
     * Maps type 0 to 8 to a plural unit name; every other value, negative ones included, gives the
     * last name.
     */
    static String unitTypeName(int tpe) {
        String unitTypeName = "";
        switch (tpe) {
            case 0:
                unitTypeName = "пехотинцы";
                break;
            case 1:
                unitTypeName = "кавалеристы";
                break;
            case 2:
                unitTypeName = "стрелки";
                break;
            case 3:
                unitTypeName = "пушки";
                break;
            case 4:
                unitTypeName = "подрывники";
                break;
            case 5:
                unitTypeName = "самолеты";
                break;
            case 6:
                unitTypeName = "маги";
                break;
            case 7:
                unitTypeName = "танки";
                break;
            case 8:
                unitTypeName = "зенитные орудия";
                break;
            default:
                unitTypeName = "пулеметчики";
        }
        return unitTypeName;
    }

    /**
     * Builds a non-editable text row showing title and adds it to destination; the same three
     * constructor arguments are used by the three sibling helpers below.
     */
    static void addLabelRow(final unnamed.d destination, String title) {
        final unnamed.w valuesLayout;
        (valuesLayout = new TextLabelA(1, 30, 131072)).a_10().a((unnamed.av) null);
        valuesLayout.g(false);
        valuesLayout.n(true);
        valuesLayout.a(title);
        destination.a_16(valuesLayout);
    }

    /**
     * Same setup as addLabelRow but with a different field class, and the field is returned
     * instead of added, so the caller chooses where it goes.
     */
    static unnamed.w createInputField(final String layoutKey) {
        unnamed.w areaLabel;
        (areaLabel = new ReturnedInputField(1, 30, 131072)).a_10().a((unnamed.av) null);
        areaLabel.g(false);
        areaLabel.n(true);
        areaLabel.a(layoutKey);
        return areaLabel;
    }

    /**
     * Differs from addLabelRow in class and in calling d(false) and h(false) before the shared
     * setup.
     */
    static void addButtonRow(final unnamed.d destination, String title) {
        final unnamed.w valuesLayout;
        (valuesLayout = new ScaledCounter(1, 30, 131072)).d(false);
        valuesLayout.h(false);
        valuesLayout.a_10().a((unnamed.av) null);
        valuesLayout.n(true);
        valuesLayout.a(title);
        destination.a_16(valuesLayout);
    }

    /**
     * Like addButtonRow but also applies layoutStyle through both b and a before the title is set.
     */
    static void addLinkRow(final unnamed.d destination, String title, unnamed.bl layoutStyle) {
        final unnamed.w valuesLayout;
        (valuesLayout = new SelectableInputField(1, 30, 131072)).d(false);
        valuesLayout.h(false);
        valuesLayout.a_10().a((unnamed.av) null);
        valuesLayout.n(true);
        valuesLayout.b(layoutStyle);
        valuesLayout.a(layoutStyle);
        valuesLayout.a(title);
        destination.a_16(valuesLayout);
    }
    // FORMS

    static LabelItem createFormPanel(unnamed.z listener, String title, String command) {
        LabelItem genPanel = new LabelItem(title);
        genPanel.l(false);
        genPanel.a(listener);
        genPanel.a(command);
        return genPanel;
    }
    // LOGIC

    static String[] splitFields(String message, String delimiter) {
        // If passed string is null, return null
        String[] fields = null;
        if (message != null) {
            String remainder = message;
            int index = remainder.indexOf(delimiter);
            Vector v = new Vector();
            while (index > -1) {
                if (index != 0) {
                    v.addElement(remainder.substring(0, index));
                } else {
                    v.addElement("");
                }
                remainder = remainder.substring(index + 1);
                index = remainder.indexOf(delimiter);
            }
            // The text after the last delimiter is always added, so a trailing delimiter yields a
            // final empty field.
            v.addElement(remainder);
            fields = new String[v.size()];
            for (int loop = 0; loop < v.size(); loop++) {
                fields[loop] = v.elementAt(loop).toString();
            }
        }
        return fields;
    }

    /**
     * Matches by prefix; any code that is not one of the first five, including an unknown one,
     * gets the oil form.
     */
    static String resourceNamePlural(String code) {
        if (code.startsWith("money")) {
            return "денег";
        } else if (code.startsWith("stone")) {
            return "камня";
        } else if (code.startsWith("iron")) {
            return "железа";
        } else if (code.startsWith("arbor")) {
            return "дерева";
        } else if (code.startsWith("grain")) {
            return "зерна";
        } else {
            return "нефти";
        }
    }

    /**
     * Skips the first character of chunk and parses the rest as the building id; "x7" gives 7 and
     * "Деревня", while a non-numeric rest throws NumberFormatException and an id outside 1 to 17
     * gives "Ошибка".
     */
    static String buildingName(final String chunk) {
        String returnd = "";
        final int buildingId = Integer.parseInt(chunk.substring(1));
        switch (buildingId) {
            default:
                returnd = "Ошибка";
                break;
            case 1:
                returnd = "Ратуша";
                break;
            case 2:
                returnd = "Цитадель";
                break;
            case 3:
                returnd = "Казармы";
                break;
            case 4:
                returnd = "Дом войны";
                break;
            case 5:
                returnd = "Хранилище";
                break;
            case 6:
                returnd = "Рынок";
                break;
            case 7:
                returnd = "Деревня";
                break;
            case 8:
                returnd = "Стена";
                break;
            case 9:
                returnd = "Университет";
                break;
            case 10:
                returnd = "Научный центр";
                break;
            case 11:
                returnd = "Башня магов";
                break;
            case 12:
                returnd = "Город магов";
                break;
            case 13:
                returnd = "Нефтевышка";
                break;
            case 14:
                returnd = "Фабрика";
                break;
            case 15:
                returnd = "Завод";
                break;
            case 16:
                returnd = "Арсенал";
                break;
            case 17:
                returnd = "Оружейная палата";
        }
        return returnd;
    }

    /**
     * Maps a research key prefix to its Russian title; unmatched keys keep the default text.
     */
    static String researchName(String chunk) {
        String titled = "неизвестная науке наука";
        if (chunk.startsWith("arbor_making")) {
            titled = "производство древесины";
        } else if (chunk.startsWith("grain_making")) {
            titled = "производство зерна";
        } else if (chunk.startsWith("stone_making")) {
            titled = "производство камня";
        } else if (chunk.startsWith("iron_making")) {
            titled = "производство железа";
        } else if (chunk.startsWith("oil_making")) {
            titled = "добыча нефти";
        } else if (chunk.startsWith("forest_adding")) {
            titled = "выращивание лесов";
        } else if (chunk.startsWith("science")) {
            titled = "научный уровень";
        } else if (chunk.startsWith("plotn_people")) {
            titled = "плотность населения";
        } else if (chunk.startsWith("plotn_wariors")) {
            titled = "плотность войска";
        } else if (chunk.startsWith("people_adding")) {
            titled = "прирост населения";
        } else if (chunk.startsWith("atomic")) {
            titled = "атомная бомба";
        } else if (chunk.startsWith("mountains_max")) {
            titled = "прочность шахт";
        } else if (chunk.startsWith("forest_max")) {
            titled = "сохранение лесов";
        } else if (chunk.startsWith("demontaj")) {
            titled = "демонтаж зданий";
        } else if (chunk.startsWith("artefakt")) {
            titled = "археология";
        } else if (chunk.startsWith("art")) {
            titled = "неизвестный артефакт";
        }
        return titled;
    }

    /**
     * Uses the same letters A to P as researchKey, so a letter code read by both gives a title and
     * the key matching it.
     */
    static String researchDescription(String chunk) {
        String titled = "неизвестная науке наука";
        if (chunk.startsWith("A")) {
            titled = "производство древесины";
        } else if (chunk.startsWith("B")) {
            titled = "производство зерна";
        } else if (chunk.startsWith("C")) {
            titled = "производство камня";
        } else if (chunk.startsWith("D")) {
            titled = "производство железа";
        } else if (chunk.startsWith("E")) {
            titled = "добыча нефти";
        } else if (chunk.startsWith("F")) {
            titled = "выращивание лесов";
        } else if (chunk.startsWith("G")) {
            titled = "научный уровень";
        } else if (chunk.startsWith("H")) {
            titled = "плотность населения";
        } else if (chunk.startsWith("I")) {
            titled = "плотность войска";
        } else if (chunk.startsWith("J")) {
            titled = "прирост населения";
        } else if (chunk.startsWith("K")) {
            titled = "атомная бомба";
        } else if (chunk.startsWith("L")) {
            titled = "прочность шахт";
        } else if (chunk.startsWith("M")) {
            titled = "сохранение лесов";
        } else if (chunk.startsWith("N")) {
            titled = "демонтаж зданий";
        } else if (chunk.startsWith("O")) {
            titled = "археология";
        } else if (chunk.startsWith("P")) {
            titled = "неизвестный артефакт";
        }
        return titled;
    }

    /**
     * Returns "h" for any code outside A to P, the same fallback armyKey uses.
     */
    static String researchKey(String chunk) {
        String key = "h";
        if (chunk.startsWith("A")) {
            key = "arbor_making";
        } else if (chunk.startsWith("B")) {
            key = "grain_making";
        } else if (chunk.startsWith("C")) {
            key = "stone_making";
        } else if (chunk.startsWith("D")) {
            key = "iron_making";
        } else if (chunk.startsWith("E")) {
            key = "oil_making";
        } else if (chunk.startsWith("F")) {
            key = "forest_adding";
        } else if (chunk.startsWith("G")) {
            key = "science";
        } else if (chunk.startsWith("H")) {
            key = "plotn_people";
        } else if (chunk.startsWith("I")) {
            key = "plotn_wariors";
        } else if (chunk.startsWith("J")) {
            key = "people_adding";
        } else if (chunk.startsWith("K")) {
            key = "atomic";
        } else if (chunk.startsWith("L")) {
            key = "mountains_max";
        } else if (chunk.startsWith("M")) {
            key = "forest_max";
        } else if (chunk.startsWith("N")) {
            key = "demontaj";
        } else if (chunk.startsWith("O")) {
            key = "artefakt";
        } else if (chunk.startsWith("P")) {
            key = "art";
        }
        return key;
    }

    /**
     * Digits 0 to 9 pick the ten unit keys in order and "S" picks scientists; only the first
     * character is read.
     */
    static String armyKey(String chunk) {
        String key = "h";
        if (chunk.startsWith("0")) {
            key = "wariors";
        } else if (chunk.startsWith("1")) {
            key = "wariors_2";
        } else if (chunk.startsWith("2")) {
            key = "wariors_3";
        } else if (chunk.startsWith("3")) {
            key = "wariors_4";
        } else if (chunk.startsWith("4")) {
            key = "wariors_5";
        } else if (chunk.startsWith("5")) {
            key = "wariors_6";
        } else if (chunk.startsWith("6")) {
            key = "wariors_7";
        } else if (chunk.startsWith("7")) {
            key = "wariors_8";
        } else if (chunk.startsWith("8")) {
            key = "wariors_9";
        } else if (chunk.startsWith("9")) {
            key = "wariors_10";
        } else if (chunk.startsWith("S")) {
            key = "scientists";
        }
        return key;
    }

    /**
     * Matches four-letter prefixes; any other code gives the unknown-discovery text.
     */
    static String discoveryName(String chunk) {
        String titled = "неизвестное открытие";
        if (chunk.startsWith("STLI")) {
            titled = "стальная арматура";
        } else if (chunk.startsWith("PERJ")) {
            titled = "переплавка железа";
        } else if (chunk.startsWith("DOLG")) {
            titled = "эликсир долголетия";
        } else if (chunk.startsWith("BERS")) {
            titled = "берсерк";
        } else if (chunk.startsWith("PERN")) {
            titled = "перекачка нефти";
        } else if (chunk.startsWith("PRIV")) {
            titled = "прививка от чумы";
        } else if (chunk.startsWith("VTOR")) {
            titled = "вторичная переработка дерева";
        } else if (chunk.startsWith("SCOO")) {
            titled = "школа генералов";
        }
        return titled;
    }

    /**
     * Nominative resource name; unlike resourceNamePlural it has its own fallback for unknown
     * codes.
     */
    static String resourceTitle(String chunk) {
        String rTitle = "неизвестный ресурс";
        if (chunk.startsWith("money")) {
            rTitle = "деньги";
        } else if (chunk.startsWith("stone")) {
            rTitle = "камень";
        } else if (chunk.startsWith("iron")) {
            rTitle = "железо";
        } else if (chunk.startsWith("arbor")) {
            rTitle = "дерево";
        } else if (chunk.startsWith("grain")) {
            rTitle = "зерно";
        } else if (chunk.startsWith("oil")) {
            rTitle = "нефть";
        }
        return rTitle;
    }

    /**
     * Genitive forms match resourceNamePlural for the six known codes, but an unknown code gives
     * the unknown-resource text here instead of the oil form.
     */
    static String resourceGenitive(String chunk) {
        String rGenitive = "неизвестного ресурса";
        if (chunk.startsWith("money")) {
            rGenitive = "денег";
        } else if (chunk.startsWith("stone")) {
            rGenitive = "камня";
        } else if (chunk.startsWith("iron")) {
            rGenitive = "железа";
        } else if (chunk.startsWith("arbor")) {
            rGenitive = "дерева";
        } else if (chunk.startsWith("grain")) {
            rGenitive = "зерна";
        } else if (chunk.startsWith("oil")) {
            rGenitive = "нефти";
        }
        return rGenitive;
    }

    /**
     * Letters A to U, with no V and R tested before Q, map to a work or build name; single-letter
     * prefixes never overlap, so the order does not matter.
     */
    static String buildingWorkName(String chunk) {
        String rName = "неизвестная работа";
        if (chunk.startsWith("A")) {
            rName = "добыча древесины";
        } else if (chunk.startsWith("B")) {
            rName = "добыча камня";
        } else if (chunk.startsWith("C")) {
            rName = "добыча железа";
        } else if (chunk.startsWith("D")) {
            rName = "выращивание зерна";
        } else if (chunk.startsWith("E")) {
            rName = "строительство Деревни";
        } else if (chunk.startsWith("F")) {
            rName = "строительство Стены";
        } else if (chunk.startsWith("G")) {
            rName = "строительство Нефтевышки";
        } else if (chunk.startsWith("H")) {
            rName = "строительство Ратуши";
        } else if (chunk.startsWith("I")) {
            rName = "строительство Цитадели";
        } else if (chunk.startsWith("J")) {
            rName = "строительство Казарм";
        } else if (chunk.startsWith("K")) {
            rName = "строительство Дома войны";
        } else if (chunk.startsWith("L")) {
            rName = "строительство Фабрики";
        } else if (chunk.startsWith("M")) {
            rName = "строительство Завода";
        } else if (chunk.startsWith("N")) {
            rName = "строительство Университета";
        } else if (chunk.startsWith("O")) {
            rName = "строительство Научного центра";
        } else if (chunk.startsWith("P")) {
            rName = "строительство Башни магов";
        } else if (chunk.startsWith("R")) {
            rName = "строительство Города магов";
        } else if (chunk.startsWith("Q")) {
            rName = "строительство Хранилища";
        } else if (chunk.startsWith("S")) {
            rName = "строительство Рынка";
        } else if (chunk.startsWith("T")) {
            rName = "строительство Арсенала";
        } else if (chunk.startsWith("U")) {
            rName = "строительство Оружейной палаты";
        }
        return rName;
    }

    /**
     * Uses the same letters as buildingWorkName, giving the key for the same job; unknown letters
     * return "hz".
     */
    static String buildingKey(String chunk) {
        String Key = "hz";
        if (chunk.startsWith("A")) {
            Key = "arbor";
        } else if (chunk.startsWith("B")) {
            Key = "stone";
        } else if (chunk.startsWith("C")) {
            Key = "iron";
        } else if (chunk.startsWith("D")) {
            Key = "grain";
        } else if (chunk.startsWith("E")) {
            Key = "village";
        } else if (chunk.startsWith("F")) {
            Key = "wall";
        } else if (chunk.startsWith("G")) {
            Key = "neftevxwka";
        } else if (chunk.startsWith("H")) {
            Key = "ratusha";
        } else if (chunk.startsWith("I")) {
            Key = "citadel";
        } else if (chunk.startsWith("J")) {
            Key = "barracks";
        } else if (chunk.startsWith("K")) {
            Key = "warhouse";
        } else if (chunk.startsWith("L")) {
            Key = "fabrika";
        } else if (chunk.startsWith("M")) {
            Key = "zavod";
        } else if (chunk.startsWith("N")) {
            Key = "university";
        } else if (chunk.startsWith("O")) {
            Key = "scientificcenter";
        } else if (chunk.startsWith("P")) {
            Key = "magictower";
        } else if (chunk.startsWith("R")) {
            Key = "gorodmagov";
        } else if (chunk.startsWith("Q")) {
            Key = "keeping";
        } else if (chunk.startsWith("S")) {
            Key = "market";
        } else if (chunk.startsWith("T")) {
            Key = "arsenal";
        } else if (chunk.startsWith("U")) {
            Key = "orujpalata";
        }
        return Key;
    }

    /**
     * Parses the id like buildingName and maps paired ids to one page, for example 3 and 4 both to
     * the barracks page; ids outside 1 to 17 keep "game.php".
     */
    static String buildingPage(String chunk) {
        String page = "game.php";
        final int buildingId = Integer.parseInt(chunk.substring(1));
        switch (buildingId) {
            case 1:
            case 2:
                page = "ratusha_j.php";
                break;
            case 3:
            case 4:
                page = "barracks_j.php";
                break;
            case 5:
            case 6:
                page = "keeping_j.php";
                break;
            case 7:
                page = "village_j.php";
                break;
            case 8:
                page = "wall_j.php";
                break;
            case 9:
            case 10:
                page = "university_j.php";
                break;
            case 11:
            case 12:
                page = "magictower_j.php";
                break;
            case 13:
                page = "neftevxwka_j.php";
                break;
            case 14:
            case 15:
                page = "fabrika_j.php";
                break;
            case 16:
            case 17:
                page = "arsenal_j.php";
                break;
        }
        return page;
    }

    /**
     * Gives a distinct key for each id 1 to 17; any other id returns the default, the same key as
     * id 1.
     */
    static String buildingKind(String chunk) {
        String page = "ratusha";
        final int buildingId = Integer.parseInt(chunk.substring(1));
        switch (buildingId) {
            case 1:
                page = "ratusha";
                break;
            case 2:
                page = "citadel";
                break;
            case 3:
                page = "barracks";
                break;
            case 4:
                page = "warhouse";
                break;
            case 5:
                page = "keeping";
                break;
            case 6:
                page = "market";
                break;
            case 7:
                page = "village";
                break;
            case 8:
                page = "wall";
                break;
            case 9:
                page = "university";
                break;
            case 10:
                page = "scientificcenter";
                break;
            case 11:
                page = "magictower";
                break;
            case 12:
                page = "gorodmagov";
                break;
            case 13:
                page = "neftevxwka";
                break;
            case 14:
                page = "fabrika";
                break;
            case 15:
                page = "zavod";
                break;
            case 16:
                page = "arsenal";
                break;
            case 17:
                page = "orujpalata";
                break;
        }
        return page;
    }

    /**
     * Folds each pair of ids onto the key of the lower id, so 10 gives "university" where
     * buildingKind gives "scientificcenter"; the default for unknown ids is again the id 1 key.
     */
    static String buildingGroup(String chunk) {
        String page = "ratusha";
        final int buildingId = Integer.parseInt(chunk.substring(1));
        switch (buildingId) {
            case 1:
                page = "ratusha";
                break;
            case 2:
                page = "ratusha";
                break;
            case 3:
                page = "barracks";
                break;
            case 4:
                page = "barracks";
                break;
            case 5:
                page = "keeping";
                break;
            case 6:
                page = "keeping";
                break;
            case 7:
                page = "village";
                break;
            case 8:
                page = "wall";
                break;
            case 9:
                page = "university";
                break;
            case 10:
                page = "university";
                break;
            case 11:
                page = "magictower";
                break;
            case 12:
                page = "magictower";
                break;
            case 13:
                page = "neftevxwka";
                break;
            case 14:
                page = "fabrika";
                break;
            case 15:
                page = "fabrika";
                break;
            case 16:
                page = "arsenal";
                break;
            case 17:
                page = "arsenal";
                break;
        }
        return page;
    }

    /**
     * Reads timeId as decimal digits, lowest first: direction, step, units, groupId, then
     * everything from the ten-thousands up as destinationType. Example: 31205 gives direction 5,
     * step 0, units 2, groupId 1, destinationType 3, so the text is "Движение до колонии на
     * восток".
     */
    static String[] movementDetails(int timeId) {
        int direction = (int) Math.floor(timeId % 10);
        int step = (int) Math.floor((timeId % 100) / 10);
        int units = (int) Math.floor((timeId % 1000) / 100);
        int groupId = (int) Math.floor((timeId % 10000) / 1000);
        int destinationType = (int) Math.floor(timeId / 10000);
        String groupName;
        // With groupId 0 the text shows only the direction plus destinationType as a plain number;
        // any nonzero direction counts as east.
        if (groupId == 0) {
            groupName = "Движение ";
            if (direction == 0) {
                groupName += "на запад";
            } else {
                groupName += "на восток";
            }
            groupName += " (ост.: " + destinationType + ")";
        } else {
            groupName = "Движение до ";
            if (destinationType == 0) {
                groupName += "пустой территории";
            } else if (destinationType == 1) {
                groupName += "отряда";
            } else if (destinationType == 2) {
                groupName += "государства";
            } else if (destinationType == 3) {
                groupName += "колонии";
            } else if (destinationType == 7) {
                groupName += "руин";
            } else if (destinationType == 9) {
                groupName += "замка";
            } else if (destinationType == 10) {
                groupName += "крепости";
            } else {
                groupName += "портала";
            }
            groupName += " ";
            if (direction == 0) {
                groupName += "на запад";
            } else {
                groupName += "на восток";
            }
        }
        // Returns the five numbers as strings in the order they were taken from timeId, then the
        // text in the last slot.
        String[] movementDetails = {Integer.toString(direction), Integer.toString(step), Integer.toString(units), Integer.toString(groupId), Integer.toString(destinationType), groupName};
        return movementDetails;
    }

    /**
     * True only for the nine listed ids; 0, negatives and anything above 17 return false.
     */
    static boolean isPremiumType(int k) {
        switch (k) {
            case 1:
            case 4:
            case 5:
            case 6:
            case 8:
            case 13:
            case 15:
            case 16:
            case 17:
                return true;
            case 2:
            case 3:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            default:
                return false;
        }
    }

    /**
     * Picks a unit from the whole minutes. Example: 90 s gives "90 сек" because 1 minute still
     * counts as under the limit; 150 s gives "2 мин 30 сек"; 3700 s has hour 1 and gives "61 мин
     * 40 сек"; 7300 s gives "2 час 1 мин". A zero remainder drops the trailing part.
     */
    static String formatDuration(int timeRemaining) {
        String result = "";
        int temp = timeRemaining / 60;
        int hour = temp / 60;
        int minutes = temp;
        int seconds = timeRemaining;
        if (minutes <= 1) {
            result += seconds + " сек";
        } else {
            if (hour <= 1) {
                result += minutes + " мин ";
                seconds = seconds - (minutes * 60);
                if (seconds != 0) {
                    result += seconds + " сек";
                }
            } else {
                result += hour + " час ";
                minutes = minutes - (hour * 60);
                if (minutes != 0) {
                    result += minutes + " мин";
                }
            }
        }
        return result;
    }

    /**
     * Sends the shared request arrays and turns an IOException into an error string, so callers
     * always get text and must tell a reply from the error text themselves.
     */
    static String requestGameState() {
        try {
            return sendRequest(requestKeys, requestValues);
        } catch (IOException ioe) {
            return "Ошибка: " + ioe.getMessage();
        }
    }

    /**
     * Builds gameScriptPath followed by "?k=v&k=v" from the non-blank keys and sends it, then
     * blocks until one reply arrives. Example: keys "a" and "b" with values "1" and "x y" give
     * "game_java.php?a=1&b=x+y". keys and values are read by the same index.
     */
    static String sendRequest(String[] keys, String[] values) throws IOException {
        // Подготовить путь / данные
        StringBuffer temp = new StringBuffer(gameScriptPath);
        // Если задано значение ключа, то добавить его к данным запроса
        boolean separator = true;
        for (int loop = 0; loop < keys.length; loop++) {
            if (keys[loop] != null && keys[loop].trim().length() > 0) {
                if (separator) {
                    temp.append('?');
                    separator = false;
                } else {
                    temp.append('&');
                }
                temp.append(keys[loop]);
                temp.append('=');
                temp.append(urlEncode(values[loop]));
            }
        }
        // The check comes after the path is built, so a missing socket still costs the encoding
        // work but sends nothing.
        if (socketConnection == null) {
            throw new IOException("нет соединения");
        }
        // Если поток еще не открыт, то открыть
        if (socketOutput == null) {
            // Opened once and kept in a static field; every later request on this socket writes
            // through the same stream.
            socketOutput = socketConnection.openDataOutputStream();
        }
        // Отправить запрос
        socketOutput.writeUTF(temp.toString());
        // writeUTF prefixes two length bytes and allows at most 65535 encoded bytes, so a longer
        // request throws instead of being sent.
        socketOutput.flush();
        // Если поток еще не открыт, то открыть
        if (socketInput == null) {
            // The reply is read with readUTF, which expects the same two-byte length prefix from
            // the server; a second caller sending before this read returns would mix up replies.
            socketInput = socketConnection.openDataInputStream();
        }
        // Получить данные
        return socketInput.readUTF();
    }

    /**
     * Percent-encodes content as UTF-8 for the query string. writeUTF is used to get the bytes, so
     * the two length bytes it writes first are read and dropped. Example: "a b" gives "a+b", and
     * Cyrillic "Д" (UTF-8 bytes D0 94) gives "%d0%94".
     */
    private static String urlEncode(String content) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        StringBuffer buffer = new StringBuffer();
        dos.writeUTF(content);
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        bais.read();
        bais.read();
        int c = bais.read();
        while (c >= 0) {
            // Letters, digits and . - * _ pass through unchanged; a space becomes '+'.
            if (((c >= 'a') && (c <= 'z'))
                    || ((c >= 'A') && (c <= 'Z'))
                    || ((c >= '0') && (c <= '9'))
                    || (c == '.') || (c == '-')
                    || (c == '*') || (c == '_')) {
                buffer.append((char) c);
            } else if (c == ' ') {
                buffer.append('+');
            } else {
                // The lead byte tells how many bytes the character took: under 128 one, under 224
                // two, under 240 three. writeUTF never writes longer sequences, so each lead byte
                // it emits lands in one of these branches.
                if (c < 128) {
                    appendEncodedByte(c, buffer);
                } else if (c < 224) {
                    appendEncodedByte(c, buffer);
                    appendEncodedByte(bais.read(), buffer);
                } else if (c < 240) {
                    appendEncodedByte(c, buffer);
                    appendEncodedByte(bais.read(), buffer);
                    appendEncodedByte(bais.read(), buffer);
                }
            }
            c = bais.read();
        }
        return buffer.toString();
    }

    /**
     * Downloads an image over HTTP and passes it through b(cypher). Any failure, when connecting
     * or when reading, gives null. The connection and stream are stored in static fields and are
     * closed before returning.
     */
    static unnamed.aj fetchResource(final String filename, final int cypher) {
        // The outer try catches failures of Connector.open; the inner one covers reading and
        // decoding, and its finally closes both resources on every path out of it.
        try {
            httpConnection = (HttpConnection) Connector.open(filename, Connector.READ);
            try {
                httpInputStream = httpConnection.openInputStream();
                // The decoded image is passed through b with cypher before it is returned; a
                // failure in either step returns null through the inner catch.
                unnamed.aj icn = unnamed.aj.a(httpInputStream);
                return icn.b(cypher);
            } catch (Exception cte2) {
                return null;
            } finally {
                try {
                    if (httpInputStream != null) {
                        httpInputStream.close();
                    }
                } catch (Exception e) {
                }
                try {
                    httpConnection.close();
                } catch (Exception e) {
                }
            }
        } // Если невозможно подключиться
        catch (Exception cte) {
            return null;
        }
    }

    /**
     * Writes '%' and the hex value in lower case, padding values below 16 with a leading zero, so
     * 10 becomes "%0a" and 208 becomes "%d0".
     */
    private static void appendEncodedByte(int character, StringBuffer buffer) {
        buffer.append('%');
        if (character < 16) {
            buffer.append('0');
        }
        buffer.append(Integer.toHexString(character));
    }
}
