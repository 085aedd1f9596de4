package ru.obritec.wap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.SocketConnection;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Serves both as the MIDlet and as the action listener for its own exit command.
 */
public class CivaLWUIT extends MIDlet implements unnamed.ActionListener {
    /**
     * One layout instance, set as the layout of every row container that addItems creates.
     */
    private static unnamed.BoxLayout baseStyle = new unnamed.BoxLayout(1);

    /**
     * The single game-server connection: opened by connect, written and read through socketOutput
     * and socketInput, and closed in destroyApp.
     */
    static SocketConnection socket;
    static String serverHost;
    static String serverPort;
    /**
     * Used only by loadHttpImage, which opens and closes both within one call.
     */
    private static HttpConnection httpConnection;
    private static InputStream httpInput;

    /**
     * Script name that sendRequest puts at the start of every request; startApp switches it to
     * "javaid.php" when it has to fetch an identifier.
     */
    static String gameScriptPath = "game_java.php";

    static String sessionId = "";
    static String loginName = "";
    static String loginPassword = "";
    /**
     * Name of the player's own state; addReports prints it when a report row marks a state as the
     * player's.
     */
    static String stateName = "";

    /**
     * Eight parallel slots: sendRequest pairs requestKeys[i] with requestValues[i] and skips a
     * slot whose key is null or blank, so clearing a key is enough to drop a parameter.
     */
    static String[] requestKeys = new String[8];
    static String[] requestValues = new String[8];

    static String messageCache;

    static String lastMessageId;
    static String assemblyPosts;
    static String assemblyLastId;
    static String councilPosts;

    static String councilLastId;
    static String privatePosts;
    static String privateLastId;
    static String moderatorPosts;
    static String moderatorLastId;

    /**
     * The form on display; startApp sets it to the main menu or the error screen, and openScreen
     * replaces it with the form built for a reply.
     */
    static unnamed.Form currentScreen;

    /**
     * Both streams stay null after connect until sendRequest first needs them, and are then reused
     * for every later request on that socket.
     */
    static DataOutputStream socketOutput;
    static DataInputStream socketInput;
    /**
     * actionPerformed matches this command by reference, so a screen has to add this same instance
     * for the exit action to reach it.
     */
    static unnamed.Command exitCommand = new unnamed.Command("Выход");

    static {
        new unnamed.Command("Дальше");
    }

    /**
     * Null until startApp has built the main menu; from then on it holds this MIDlet.
     */
    static unnamed.ActionListener commandListener;

    static String[] historyReplies = new String[10];
    static String[] historyPaths = new String[10];

    static int historySize = 0;

    static boolean goingBack = false;

    /**
     * Device identifier taken from the "java_id" record store or, when none is stored, the reply
     * (or an error text) from javaid.php.
     */
    static String javaId;

    /**
     * The resource and unit icons are loaded once in startApp and are null before that; loadImage
     * also leaves a field null when its image fails to load.
     */
    private static unnamed.Picture moneyIcon;
    private static unnamed.Picture stoneIcon;
    static unnamed.Picture ironIcon;
    private static unnamed.Picture arborIcon;
    private static unnamed.Picture grainIcon;
    private static unnamed.Picture oilIcon;
    static unnamed.Picture unitIcon1;
    static unnamed.Picture unitIcon2;
    static unnamed.Picture unitIcon3;
    static unnamed.Picture unitIcon4;
    static unnamed.Picture unitIcon5;
    static unnamed.Picture unitIcon6;
    static unnamed.Picture unitIcon7;
    static unnamed.Picture unitIcon8;
    static unnamed.Picture unitIcon9;
    static unnamed.Picture unitIcon10;
    static unnamed.Picture moderIcon1;
    static unnamed.Picture moderIcon2;
    static unnamed.Picture moderIcon3;
    static unnamed.Picture moderIcon4;
    static unnamed.Picture moderIcon5;
    static unnamed.Picture moderIcon6;

    /**
     * Order matters: connect first, so that a connection failure lands in the outer catch and the
     * error screen; apply stored settings before any form is built; then load icons and the device
     * identifier; and only then show the main menu. Any exception that escapes the inner handlers
     * replaces the menu with the error screen.
     */
    public void startApp() {
        unnamed.AppContext.init(this);
        serverHost = getAppProperty("Game-Server-Host");
        serverPort = getAppProperty("Game-Server-Port");

        try {
            connect(serverHost, serverPort);

            // Started only after the socket has been opened, and given this MIDlet.
            KeepAliveThread keepAliveThread = new KeepAliveThread(this);
            keepAliveThread.start();

            RecordStore store;
            // If the store cannot be read, settings keeps this single null entry; the padding
            // below then yields "null" plus three zeros, and "null" matches no theme digit, so the
            // default theme is used.
            String[] settings = new String[1];

            // The "settings" store holds one record of '*'-separated digits read below as theme,
            // soft-button order, form transition and font, in that order.
            try {
                store = RecordStore.openRecordStore("settings", true);
                RecordEnumeration enumeration = store.enumerateRecords(null, null, false);

                boolean hasRecord = false;
                int recordId = 0;

                // When several records exist, the last one enumerated is the one used.
                while (enumeration.hasNextElement()) {
                    recordId = enumeration.nextRecordId();
                    String data = new String(store.getRecord(recordId));
                    settings = split(data, "*");
                    hasRecord = true;
                }

                // An empty store gets the default record "0*0*0*0", which is then read back by
                // record id 1.
                if (!hasRecord) {
                    String defaults = "0" + "*" + "0" + "*" + "0" + "*" + "0";
                    store.addRecord(defaults.getBytes(), 0, defaults.length());

                    String payload = new String(store.getRecord(1));
                    settings = split(payload, "*");
                }

                // Both are released here on the normal path; a RecordStoreException skips straight
                // to the empty catch.
                enumeration.destroy();
                store.closeRecordStore();
            } catch (RecordStoreException ex) {
            }

            // Records with fewer than four fields are padded with zeros: "1*2" becomes "1*2*" +
            // "0*0", which splits into {"1","2","0","0"}. Records with more than four fields keep
            // the extras, which are not read.
            if (settings.length < 4) {
                String buffer = "";

                for (int i = 0; i < settings.length; i++) {
                    buffer += settings[i] + "*";
                }

                String fill;
                if (settings.length == 1) {
                    fill = "0*0*0";
                } else if (settings.length == 2) {
                    fill = "0*0";
                } else {
                    fill = "0";
                }

                settings = split(buffer + fill, "*");
            }

            // Only the first character of each setting is compared; any value outside 0–3 falls
            // back to "Civa".
            String theme;
            if (settings[0].startsWith("0")) {
                theme = "Civa";
            } else if (settings[0].startsWith("1")) {
                theme = "Green";
            } else if (settings[0].startsWith("2")) {
                theme = "Dark";
            } else if (settings[0].startsWith("3")) {
                theme = "Black-white";
            } else {
                theme = "Civa";
            }

            try {
                // The named theme is edited before it is installed: its own "font" entry is
                // removed and replaced according to settings[3]. If the resource file fails to
                // open, theme, font and bundle are all left as they were.
                unnamed.Resources resources = unnamed.Resources.open("/ru/obritec/wap/theme.res");
                Hashtable table = resources.getTheme(theme);
                table.remove("font");

                // Values 0–2 select system fonts and 3–6 select fonts stored in the resource file;
                // any other value leaves the table with no "font" entry at all.
                if (settings[3].startsWith("0")) {
                    table.put("font", unnamed.Font.createSystemFont(0, 0, 8));
                } else if (settings[3].startsWith("1")) {
                    table.put("font", unnamed.Font.createSystemFont(0, 0, 0));
                } else if (settings[3].startsWith("2")) {
                    table.put("font", unnamed.Font.createSystemFont(0, 0, 16));
                } else if (settings[3].startsWith("3")) {
                    table.put("font", resources.getFont("Font 1"));
                } else if (settings[3].startsWith("4")) {
                    table.put("font", resources.getFont("Font 2"));
                } else if (settings[3].startsWith("5")) {
                    table.put("font", resources.getFont("Font 3"));
                } else if (settings[3].startsWith("6")) {
                    table.put("font", resources.getFont("Font 4"));
                }

                unnamed.UIManager.getInstance().setThemeProps(table);
                // This "ru" bundle is the one localizeText looks its keys up in.
                unnamed.UIManager.getInstance().setResourceBundle(resources.getL10N("localize", "ru"));
            } catch (IOException ex) {
            }

            // Soft buttons are reversed only for "1"; any other value keeps the look-and-feel
            // default.
            if (settings[1].startsWith("1")) {
                unnamed.UIManager.getInstance().getLookAndFeel().setReverseSoftButtons(true);
            }

            // 0 removes the outgoing form transition, 1–5 pick one of five 3D transitions, each
            // given 400, and any other value leaves the default transition in place.
            if (settings[2].startsWith("0")) {
                unnamed.UIManager.getInstance().getLookAndFeel().setDefaultFormTransitionOut((unnamed.Transition) null);
            } else if (settings[2].startsWith("1")) {
                unnamed.UIManager.getInstance().getLookAndFeel().setDefaultFormTransitionOut(unnamed.Transition3D.createCube(400, false));
            } else if (settings[2].startsWith("2")) {
                unnamed.UIManager.getInstance().getLookAndFeel().setDefaultFormTransitionOut(unnamed.Transition3D.createFlyIn(400));
            } else if (settings[2].startsWith("3")) {
                unnamed.UIManager.getInstance().getLookAndFeel().setDefaultFormTransitionOut(unnamed.Transition3D.createRotation(400, false));
            } else if (settings[2].startsWith("4")) {
                unnamed.UIManager.getInstance().getLookAndFeel().setDefaultFormTransitionOut(unnamed.Transition3D.createSwingIn(400));
            } else if (settings[2].startsWith("5")) {
                unnamed.UIManager.getInstance().getLookAndFeel().setDefaultFormTransitionOut(unnamed.Transition3D.createVerticalCube(400, false));
            }

            // loadImage returns null instead of throwing, so a missing icon leaves its field null
            // rather than sending start-up to the error screen.
            moneyIcon = loadImage("/ru/obritec/wap/money.png");
            stoneIcon = loadImage("/ru/obritec/wap/stone.png");
            ironIcon = loadImage("/ru/obritec/wap/iron.png");
            arborIcon = loadImage("/ru/obritec/wap/arbor.png");
            grainIcon = loadImage("/ru/obritec/wap/grain.png");
            oilIcon = loadImage("/ru/obritec/wap/oil.png");
            unitIcon1 = loadImage("/ru/obritec/wap/u1_min.png");
            unitIcon2 = loadImage("/ru/obritec/wap/u2_min.png");
            unitIcon3 = loadImage("/ru/obritec/wap/u3_min.png");
            unitIcon4 = loadImage("/ru/obritec/wap/u4_min.png");
            unitIcon5 = loadImage("/ru/obritec/wap/u5_min.png");
            unitIcon6 = loadImage("/ru/obritec/wap/u6_min.png");
            unitIcon7 = loadImage("/ru/obritec/wap/u7_min.png");
            unitIcon8 = loadImage("/ru/obritec/wap/u8_min.png");
            unitIcon9 = loadImage("/ru/obritec/wap/u9_min.png");
            unitIcon10 = loadImage("/ru/obritec/wap/u10_min.png");
            moderIcon1 = loadImage("/ru/obritec/wap/moder_1.png");
            moderIcon2 = loadImage("/ru/obritec/wap/moder_2.png");
            moderIcon3 = loadImage("/ru/obritec/wap/moder_3.png");
            moderIcon4 = loadImage("/ru/obritec/wap/moder_4.png");
            moderIcon5 = loadImage("/ru/obritec/wap/moder_5.png");
            moderIcon6 = loadImage("/ru/obritec/wap/moder_6.png");

            try {
                // The "java_id" store holds the device identifier; as with settings, the last
                // record enumerated wins.
                store = RecordStore.openRecordStore("java_id", true);
                RecordEnumeration enumeration = store.enumerateRecords(null, null, false);

                boolean found = false;
                int recordId = 0;

                while (enumeration.hasNextElement()) {
                    recordId = enumeration.nextRecordId();
                    javaId = new String(store.getRecord(recordId));
                    found = true;
                }

                if (!found) {
                    // This overwrites the shared gameScriptPath and slot 0 of the request arrays,
                    // and neither is reset afterwards. Later requests therefore keep "data" unless
                    // they overwrite that slot.
                    gameScriptPath = "javaid.php";
                    requestKeys[0] = "data";
                    requestValues[0] = System.getProperty("microedition.platform");

                    String response;
                    boolean fetched = true;
                    try {
                        response = sendRequest(requestKeys, requestValues);
                    } catch (IOException ex) {
                        // A failed fetch keeps its error text as javaId for this run only, so the
                        // identifier is asked for again on the next start.
                        response = "Ошибка: " + ex.getMessage();
                        fetched = false;
                    }

                    javaId = response;
                    if (fetched) {
                        // Only a successful reply is stored, so later starts read it from the
                        // store instead of asking the server again.
                        store.addRecord(javaId.getBytes(), 0, javaId.length());
                    }
                }

                enumeration.destroy();
                store.closeRecordStore();
            } catch (RecordStoreException ex) {
            }

            // The main menu gets the exit command and this MIDlet as its listener; commandListener
            // is set here and not earlier.
            currentScreen = new MainMenuScreen();
            currentScreen.addCommand(exitCommand);
            currentScreen.addCommandListener(this);
            commandListener = this;
            currentScreen.show();
        } catch (Exception ex) {
            // Fallback screen for any failure above: a scrollable form with the logo and a message
            // asking the user to retry in a few minutes, with only the exit command.
            currentScreen = new unnamed.Form();
            currentScreen.setLayout(new unnamed.BoxLayout(unnamed.BoxLayout.Y_AXIS));
            currentScreen.setScrollable(true);

            unnamed.Picture logo = loadImage("/ru/obritec/wap/logo.png");
            unnamed.Label logoItem = new unnamed.Label(logo);
            currentScreen.getStyle().setBgColor(16777113);
            currentScreen.getStyle().setBackgroundGradientStartColor(currentScreen.getStyle().getBackground(), true);
            currentScreen.getStyle().setBackgroundGradientEndColor(currentScreen.getStyle().getBackground() - 13107, true);
            currentScreen.getStyle().setBackgroundType((byte) 6);
            logoItem.setAlignment(4);
            logoItem.getStyle().setBgTransparency(0);
            logoItem.getStyle().setPadding(10, 0, 0, 0);
            currentScreen.addComponent(logoItem);

            addLabel(currentScreen, "Не удалось подключиться к серверу игры, повторите попытку через несколько минут. Напомним, что вы всегда можете зайти в игру, используя ваш браузер и адрес mobile-portal.example");
            currentScreen.addCommand(exitCommand);
            currentScreen.addCommandListener(this);
            currentScreen.show();
        }
    }

    public void pauseApp() {
    }

    /**
     * Closes the game socket when connect got far enough to set it; errors while closing are
     * ignored.
     */
    protected void destroyApp(boolean unconditional) {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ex) {
            }
        }
    }

    public void actionPerformed(unnamed.ActionEvent event) {
        // Only exitCommand is acted on, and it ends the MIDlet; any other command reaching this
        // listener is ignored.
        if (event.getCommand() == exitCommand) {
            notifyDestroyed();
        }
    }

    /**
     * Looks key up in the bundle installed by startApp, passing "ERROR" as the fallback text.
     */
    static String localizeText(String key) {
        return unnamed.UIManager.getInstance().localize(key, "ERROR");
    }

    /**
     * Any failure, including a missing resource, yields null, which callers pass straight on to
     * labels.
     */
    static unnamed.Picture loadImage(String path) {
        try {
            return unnamed.Picture.createImage(path);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Chooses the form for a reply by the script the request went to. Tests use startsWith, so a
     * script followed by a query string still matches, e.g. "map_j.php?m=x" builds a MapPage. No
     * listed name is a prefix of another, so the test order does not change the result. A script
     * matching none leaves currentScreen unchanged; the new form is only assigned here, not shown.
     */
    static void openScreen(String script, String response) {
        if (script.startsWith("buildings/arsenal_j.php")) {
            currentScreen = new ArsenalScreen(response);
        } else if (script.startsWith("buildings/barracks_j.php")) {
            currentScreen = new BarracksScreen(response);
        } else if (script.startsWith("buildings_j.php")) {
            currentScreen = new BuilderListPage(response);
        } else if (script.startsWith("chat_j.php")) {
            currentScreen = new ChatForm(response);
        } else if (script.startsWith("colonies_j.php")) {
            currentScreen = new ColonyScreen(response);
        } else if (script.startsWith("buildings/fabrika_j.php")) {
            currentScreen = new BuildingPage(response);
        } else if (script.startsWith("game_java.php")) {
            currentScreen = new GameMainForm(response);
        } else if (script.startsWith("buildings/guard_j.php")) {
            currentScreen = new GarrisonForm(response);
        } else if (script.startsWith("buildings/keeping_j.php")) {
            currentScreen = new BuildingForm(response);
        } else if (script.startsWith("buildings/magictower_j.php")) {
            currentScreen = new TowerBuildingScreen(response);
        } else if (script.startsWith("map_j.php")) {
            currentScreen = new MapPage(response);
        } else if (script.startsWith("messages/view_j.php")) {
            currentScreen = new MessagesForm(response);
        } else if (script.startsWith("buildings/neftevxwka_j.php")) {
            currentScreen = new DerrickForm(response);
        } else if (script.startsWith("news_comments_j.php")) {
            currentScreen = new NewsPage(response);
        } else if (script.startsWith("buildings/ratusha_j.php")) {
            currentScreen = new RatushaScreen(response);
        } else if (script.startsWith("troups_j.php")) {
            currentScreen = new TroopPage(response);
        } else if (script.startsWith("buildings/university_j.php")) {
            currentScreen = new UniversityScreen(response);
        } else if (script.startsWith("buildings/village_j.php")) {
            currentScreen = new VillageScreen(response);
        } else if (script.startsWith("buildings/wall_j.php")) {
            currentScreen = new FortifyScreen(response);
        } else if (script.startsWith("works_j.php")) {
            currentScreen = new WorkersScreen(response);
        } else if (script.startsWith("news_j.php")) {
            currentScreen = new NewsListForm(response);
        } else if (script.startsWith("liders_j.php")) {
            currentScreen = new LeadersScreen(response);
        } else if (script.startsWith("clan_j.php")) {
            currentScreen = new ClanMenu(response);
        } else if (script.startsWith("castle_j.php")) {
            currentScreen = new CastleListForm(response);
        } else if (script.startsWith("shop_j.php")) {
            currentScreen = new ShopScreen(response);
        } else if (script.startsWith("help_j.php")) {
            currentScreen = new HelpScreen(response);
        } else if (script.startsWith("works_query_j.php")) {
            currentScreen = new WorkQueueForm(response);
        } else if (script.startsWith("commands_j.php")) {
            currentScreen = new TroopOrdersScreen(response);
        } else if (script.startsWith("paper_j.php")) {
            currentScreen = new PaperIssuesForm(response);
        } else if (script.startsWith("profile_j.php")) {
            currentScreen = new ProfileSettingsScreen(response);
        } else if (script.startsWith("wars_j.php")) {
            currentScreen = new WarsScreen(response);
        } else if (script.startsWith("army_j.php")) {
            currentScreen = new ArmyForm(response);
        }
    }

    // Wraps the items into rows that fit the container width.
    static void addItems(unnamed.Container container, unnamed.Component[] items) {
        // Worked example with availableWidth 100 and items 40, 50, 30 wide: 40 fits (remainder
        // 42), 50 fits since 42+50 = 92 (remainder 94), 30 does not since 94+30 = 124, so the
        // first row is closed and 30 starts a second row, which is added after the loop.
        int remainderWidth = 0;
        // Widths are compared against the container's preferred width as it stands at the time of
        // the call.
        int availableWidth = container.getPreferredWidth();

        unnamed.Container row = new unnamed.Container();
        row.setLayout(baseStyle);

        // The loop stops at the first null, so callers may pass a fixed-size array filled from the
        // front, as addResourceRow and addTroopRow do.
        for (int i = 0; i < items.length && items[i] != null; i++) {
            // An item at least as wide as the container, met while the current row is still empty,
            // gets a row of its own and that row is closed at once.
            if ((items[i].getPreferredWidth() >= availableWidth) && (remainderWidth == 0)) {
                row.addComponent(items[i]);
                container.addComponent(row);
                row = new unnamed.Container();
                row.setLayout(baseStyle);
                continue;
            }

            // The item does not fit beside what the row already holds: the row is closed and a new
            // one started; if the item alone is too wide it again gets a row to itself.
            if (remainderWidth + items[i].getPreferredWidth() > availableWidth) {
                container.addComponent(row);
                remainderWidth = 0;
                row = new unnamed.Container();
                row.setLayout(baseStyle);

                if (items[i].getPreferredWidth() >= availableWidth) {
                    row.addComponent(items[i]);
                    container.addComponent(row);
                    row = new unnamed.Container();
                    row.setLayout(baseStyle);
                } else {
                    row.addComponent(items[i]);
                    // Each placed item adds its width plus 2 for the gap, so with width 100 two
                    // 49-wide items need 49+2+49 = 100 and share a row, but a third one does not
                    // fit.
                    remainderWidth += items[i].getPreferredWidth() + 2;
                }
            } else {
                row.addComponent(items[i]);
                remainderWidth += items[i].getPreferredWidth() + 2;
            }
        }

        // A row is added only when something with a width was placed in it; the empty row left
        // after a too-wide item is dropped.
        if (remainderWidth != 0) {
            container.addComponent(row);
        }
    }

    /**
     * Adds an icon-and-number label for each resource worth showing, in a fixed order, then wraps
     * them with addItems. Money arrives as text and is hidden only when it is exactly "0", so an
     * empty money text is still shown; the other five amounts are shown only when positive.
     */
    static void addResourceRow(unnamed.Container container, String money, int stone, int iron, int arbor, int grain, int oil) {
        unnamed.Component[] items = new unnamed.Component[6];
        int index = 0;

        if (!money.startsWith("0") || money.length() > 1) {
            unnamed.Label item = new unnamed.Label(moneyIcon);
            item.setText(money);
            item.setTextPosition(3);
            items[index++] = item;
        }

        if (stone > 0) {
            unnamed.Label item = new unnamed.Label(stoneIcon);
            item.setText(Integer.toString(stone));
            item.setTextPosition(3);
            items[index++] = item;
        }

        if (iron > 0) {
            unnamed.Label item = new unnamed.Label(ironIcon);
            item.setText(Integer.toString(iron));
            item.setTextPosition(3);
            items[index++] = item;
        }

        if (arbor > 0) {
            unnamed.Label item = new unnamed.Label(arborIcon);
            item.setText(Integer.toString(arbor));
            item.setTextPosition(3);
            items[index++] = item;
        }

        if (grain > 0) {
            unnamed.Label item = new unnamed.Label(grainIcon);
            item.setText(Integer.toString(grain));
            item.setTextPosition(3);
            items[index++] = item;
        }

        if (oil > 0) {
            unnamed.Label item = new unnamed.Label(oilIcon);
            item.setText(Integer.toString(oil));
            item.setTextPosition(3);
            items[index++] = item;
        }

        addItems(container, items);
    }

    /**
     * Adds counts for ten unit types with unitIcon1–unitIcon10, skipping zero or negative counts.
     */
    static void addTroopRow(unnamed.Container container, int count1, int count2, int count3, int count4, int count5, int count6, int count7, int count8, int count9, int count10) {
        // When the ten counts sum to zero or less, a single "Нет войск" text replaces the whole
        // row.
        if ((count1 + count2 + count3 + count4 + count5 + count6 + count7 + count8 + count9 + count10) <= 0) {
            addLabel(container, "Нет войск");
            return;
        }

        unnamed.Component[] items = new unnamed.Component[10];
        int index = 0;

        if (count1 > 0) {
            unnamed.Label item = new unnamed.Label(unitIcon1);
            item.setText(Integer.toString(count1));
            item.setTextPosition(3);
            items[index++] = item;
        }

        if (count2 > 0) {
            unnamed.Label item = new unnamed.Label(unitIcon2);
            item.setText(Integer.toString(count2));
            item.setTextPosition(3);
            items[index++] = item;
        }

        if (count3 > 0) {
            unnamed.Label item = new unnamed.Label(unitIcon3);
            item.setText(Integer.toString(count3));
            item.setTextPosition(3);
            items[index++] = item;
        }

        if (count4 > 0) {
            unnamed.Label item = new unnamed.Label(unitIcon4);
            item.setText(Integer.toString(count4));
            item.setTextPosition(3);
            items[index++] = item;
        }

        if (count5 > 0) {
            unnamed.Label item = new unnamed.Label(unitIcon5);
            item.setText(Integer.toString(count5));
            item.setTextPosition(3);
            items[index++] = item;
        }

        if (count6 > 0) {
            unnamed.Label item = new unnamed.Label(unitIcon6);
            item.setText(Integer.toString(count6));
            item.setTextPosition(3);
            items[index++] = item;
        }

        if (count7 > 0) {
            unnamed.Label item = new unnamed.Label(unitIcon7);
            item.setText(Integer.toString(count7));
            item.setTextPosition(3);
            items[index++] = item;
        }

        if (count8 > 0) {
            unnamed.Label item = new unnamed.Label(unitIcon8);
            item.setText(Integer.toString(count8));
            item.setTextPosition(3);
            items[index++] = item;
        }

        if (count9 > 0) {
            unnamed.Label item = new unnamed.Label(unitIcon9);
            item.setText(Integer.toString(count9));
            item.setTextPosition(3);
            items[index++] = item;
        }

        if (count10 > 0) {
            unnamed.Label item = new unnamed.Label(unitIcon10);
            item.setText(Integer.toString(count10));
            item.setTextPosition(3);
            items[index++] = item;
        }

        addItems(container, items);
    }

    /**
     * Unlike the resource row, all four values are shown even when zero, and their icons are
     * loaded from resources on every call instead of coming from fields.
     */
    static void addStatRow(unnamed.Container container, int science, int morals, int years, int level) {
        unnamed.Component[] items = new unnamed.Component[4];

        unnamed.Label scienceItem = new unnamed.Label(loadImage("/ru/obritec/wap/study.png"));
        scienceItem.setText(Integer.toString(science));
        scienceItem.setTextPosition(3);
        items[0] = scienceItem;

        unnamed.Label moralItem = new unnamed.Label(loadImage("/ru/obritec/wap/moral.png"));
        moralItem.setText(Integer.toString(morals));
        moralItem.setTextPosition(3);
        items[1] = moralItem;

        unnamed.Label ageItem = new unnamed.Label(loadImage("/ru/obritec/wap/age.png"));
        ageItem.setText(Integer.toString(years));
        ageItem.setTextPosition(3);
        items[2] = ageItem;

        unnamed.Label levelItem = new unnamed.Label(loadImage("/ru/obritec/wap/exp.png"));
        levelItem.setText(Integer.toString(level));
        levelItem.setTextPosition(3);
        items[3] = levelItem;

        addItems(container, items);
    }

    /**
     * Maps type ids 0–8 to plural unit names; any other id, including negatives, gives
     * "пулеметчики".
     */
    static String troopTypeName(int typeId) {
        if (typeId == 0) {
            return "пехотинцы";
        }
        if (typeId == 1) {
            return "кавалеристы";
        }
        if (typeId == 2) {
            return "стрелки";
        }
        if (typeId == 3) {
            return "пушки";
        }
        if (typeId == 4) {
            return "подрывники";
        }
        if (typeId == 5) {
            return "самолеты";
        }
        if (typeId == 6) {
            return "маги";
        }
        if (typeId == 7) {
            return "танки";
        }
        if (typeId == 8) {
            return "зенитные орудия";
        }
        return "пулеметчики";
    }

    /**
     * Builds an artifact name as an adjective chosen by armor plus a noun chosen by typeId. The
     * four id groups pick masculine, neuter, feminine or plural adjective endings so the adjective
     * agrees with the noun the same id selects. armor 1–4 give stone, iron, bronze and gold; any
     * other armor value gives the diamond form. Example: armor 2, typeId 3 gives "железная стрела
     * лучника".
     */
    static String troopName(int armor, int typeId) {
        String prefix;

        if ((typeId == 1) || (typeId == 5) || (typeId == 7) || (typeId == 8) || (typeId == 10) || (typeId == 11)
                || (typeId == 12) || (typeId == 13) || (typeId == 14) || (typeId == 16) || (typeId == 17) || (typeId == 18)
                || (typeId == 19) || (typeId == 23) || (typeId == 24)) {
            if (armor == 1) {
                prefix = "каменный";
            } else if (armor == 2) {
                prefix = "железный";
            } else if (armor == 3) {
                prefix = "бронзовый";
            } else if (armor == 4) {
                prefix = "золотой";
            } else {
                prefix = "бриллиантовый";
            }
        } else if ((typeId == 2) || (typeId == 4) || (typeId == 6) || (typeId == 9) || (typeId == 26)) {
            if (armor == 1) {
                prefix = "каменное";
            } else if (armor == 2) {
                prefix = "железное";
            } else if (armor == 3) {
                prefix = "бронзовое";
            } else if (armor == 4) {
                prefix = "золотое";
            } else {
                prefix = "бриллиантовое";
            }
        } else if ((typeId == 3) || (typeId == 15) || (typeId == 21) || (typeId == 22) || (typeId == 25)) {
            if (armor == 1) {
                prefix = "каменная";
            } else if (armor == 2) {
                prefix = "железная";
            } else if (armor == 3) {
                prefix = "бронзовая";
            } else if (armor == 4) {
                prefix = "золотая";
            } else {
                prefix = "бриллиантовая";
            }
        } else {
            if (armor == 1) {
                prefix = "каменные";
            } else if (armor == 2) {
                prefix = "железные";
            } else if (armor == 3) {
                prefix = "бронзовые";
            } else if (armor == 4) {
                prefix = "золотые";
            } else {
                prefix = "бриллиантовые";
            }
        }

        // Ids 1–25 each name one noun; 26 and every other id fall through to "осадное оружие".
        return prefix + " " + (typeId == 1 ? "меч пехотинца" : typeId == 2 ? "копье кавалериста" : typeId == 3 ? "стрела лучника" : typeId == 4 ? "ядро пушки" : typeId == 5 ? "доспех подрывника" : typeId == 6 ? "крыло самолета" : typeId == 7 ? "посох волшебника" : typeId == 8 ? "танковый снаряд" : typeId == 9 ? "сердце воина" : typeId == 10 ? "шлем короля" : typeId == 11 ? "орден мужества" : typeId == 12 ? "топор варвара" : typeId == 13 ? "глаз безумия" : typeId == 14 ? "арбалет стрелка" : typeId == 15 ? "броня тигра" : typeId == 16 ? "щит ярости" : typeId == 17 ? "лист брони" : typeId == 18 ? "посох энергии" : typeId == 19 ? "кулак ярости" : typeId == 20 ? "латы благородства" : typeId == 21 ? "налоговая платежка" : typeId == 22 ? "сумка деда мороза" : typeId == 23 ? "амулет превосходства" : typeId == 24 ? "осколочный снаряд" : typeId == 25 ? "бронебойная пуля" : "осадное оружие");
    }

    /**
     * Describes an artifact bonus. value and accuracy are printed as given; percentFlag 0 drops
     * the '%' sign and any other value adds it. Types 1–20, 24 and 25 have fixed texts, and in
     * most two-line texts the first line uses value and the second uses accuracy.
     */
    static String bonusText(int bonusType, int value, int accuracy, int percentFlag) {
        String valueText = Integer.toString(value);
        String accuracyText = Integer.toString(accuracy);
        String percentText;

        if (percentFlag == 0) {
            percentText = "";
        } else {
            percentText = "%";
        }

        String result;
        if (bonusType == 1) {
            result = "+" + valueText + percentText + " к скорости атаки пехотинцев\n+" + accuracyText + percentText + " к силе атаки пехотинцев";
        } else if (bonusType == 2) {
            result = "+" + valueText + percentText + " к скорости атаки кавалеристов\n+" + accuracyText + percentText + " к силе атаки кавалеристов";
        } else if (bonusType == 3) {
            result = "+" + valueText + percentText + " к скорости атаки стрелков\n+" + accuracyText + percentText + " к силе атаки стрелков";
        } else if (bonusType == 4) {
            result = "+" + valueText + percentText + " к маневренности пушек\n+" + accuracyText + percentText + " к мощности пушек";
        } else if (bonusType == 5) {
            result = "+" + valueText + percentText + " к маневренности подрывников\n+" + accuracyText + percentText + " к мощности подрывников";
        } else if (bonusType == 6) {
            result = "+" + valueText + percentText + " к маневренности самолетов\n+" + accuracyText + percentText + " к мощности самолетов";
        } else if (bonusType == 7) {
            result = "+" + valueText + percentText + " к знаниям магов\n+" + accuracyText + percentText + " к силе магии магов";
        } else if (bonusType == 8) {
            result = "+" + valueText + percentText + " к маневренности танков\n+" + accuracyText + percentText + " к мощности танков";
        } else if (bonusType == 9) {
            result = "+" + valueText + percentText + " к жизни пехотинцев, кавалеристов, стрелков";
        } else if (bonusType == 10) {
            result = "+" + valueText + percentText + " к навыку генерала";
        } else if (bonusType == 11) {
            result = "+" + valueText + percentText + " к морали генерала";
        } else if (bonusType == 12) {
            result = "+" + valueText + percentText + " к повреждениям пехотинцев";
        } else if (bonusType == 13) {
            result = "+" + valueText + percentText + " к морали генерала\n-" + accuracyText + percentText + " к навыку генерала";
        } else if (bonusType == 14) {
            result = "+" + valueText + percentText + " к повреждениям стрелков";
        } else if (bonusType == 15) {
            result = "+" + valueText + percentText + " к повреждениям танков\n+" + accuracyText + percentText + " к жизни танков";
        } else if (bonusType == 16) {
            // Type 16 uses value for both positive lines and accuracy for both negative lines.
            result = "+" + valueText + percentText + " к скорости атаки стрелков\n+" + valueText + percentText + " к силе атаки стрелков\n-" + accuracyText + percentText + " к маневренности подрывников\n-" + accuracyText + percentText + " к мощности подрывников";
        } else if (bonusType == 17) {
            result = "+" + valueText + percentText + " к маневренности пушек и самолетов\n+" + valueText + percentText + " к мощности пушек и самолетов";
        } else if (bonusType == 18) {
            // Type 18 is a multiplier and ignores percentFlag.
            result = "в " + valueText + " раз больше повреждения магов против техники";
        } else if (bonusType == 19) {
            result = "+" + valueText + percentText + " к повреждениям всех видов войск";
        } else if (bonusType == 20) {
            result = "+" + valueText + percentText + " к жизни всех видов войск";
        } else if (bonusType == 24) {
            result = "+" + valueText + percentText + " к скорострельности зениток\n+" + accuracyText + percentText + " к прицельности зениток";
        } else if (bonusType == 25) {
            result = "+" + valueText + percentText + " к скорострельности пулеметчиков\n+" + accuracyText + percentText + " к прицельности пулеметчиков";
        } else {
            // Every other type, including 0 and 21–23, is read as an advantage factor given in
            // tenths: value 15 prints "1.5".
            result = "дает приемущество в " + Float.toString(Float.parseFloat(valueText) / 10.0F) + " раз при атаке государства";
        }

        return result;
    }

    /**
     * Adds artifact links only when text contains '*'. Entries are separated by '?' and hold
     * id*typeId*armor, and each entry with a non-empty typeId becomes a link labelled by troopName
     * to "artinfo_j.php?id=<id>&". Example: "7*3*2" gives one link "железная стрела лучника" to
     * artinfo_j.php?id=7&.
     */
    static void addLinks(unnamed.Container container, String text, unnamed.ActionListener listener) {
        if (text.indexOf("*") > -1) {
            String[] artifacts = split(text, "?");
            // Each kept entry uses two slots, link then comma, so twice the entry count always has
            // room.
            unnamed.Component[] links = new unnamed.Component[artifacts.length + artifacts.length];
            int count = 0;

            for (int i = 0; i < artifacts.length; i++) {
                String[] fields = split(artifacts[i], "*");

                // An entry whose typeId field is empty is skipped and takes no slots.
                if (!(fields[1].length() < 1)) {
                    links[count << 1] = createLink(
                            listener,
                            troopName(Integer.parseInt(fields[2]), Integer.parseInt(fields[1])),
                            "artinfo_j.php?id=" + fields[0] + "&"
                    );

                    // The comma follows each entry except the last one in text.
                    if (i + 1 < artifacts.length) {
                        links[(count << 1) + 1] = new unnamed.Label(", ");
                    }

                    count++;
                }
            }

            addItems(container, links);
        }
    }

    /**
     * Renders a report string into container. Sections are separated by '^', objects within a
     * section by '*', and an object's fields by '?'; fields[0] is a kind number or "E" for an
     * empty slot. args picks the mode: "*M" is mode 1 with ten sections before the centre, "from="
     * mode 2, "c=" mode 3, and anything else mode 0, where args is the troop id put into tid=. The
     * mode decides which objects become links and which URL they open.
     */
    static void addReports(unnamed.Container container, String data, unnamed.ActionListener listener, unnamed.Style sourceStyle, String args) {
        int mode = 0;
        int backIndex = 2;

        if (args.startsWith("*M")) {
            mode = 1;
            backIndex = 10;
        } else if (args.startsWith("from=")) {
            mode = 2;
            backIndex = 2;
        } else if (args.startsWith("c=")) {
            mode = 3;
            backIndex = 2;
        }

        // backIndex is the position of the centre section; every section gets a header showing how
        // far it is from that position.
        String[] sections = split(data, "^");

        for (int i = 0; i < sections.length; i++) {
            // A blank section gets no header and no rows, but it still uses up its index, so the
            // numbering follows each section's position in data.
            if (sections[i].length() < 1) {
                continue;
            }

            // With backIndex 2, sections 0–3 get the headers <<<2<<<, <<<1<<<, <<<0>>> and
            // >>>1>>>.
            if (i < backIndex) {
                addButtonRow(container, "<<<" + Integer.toString(backIndex - i) + "<<<", sourceStyle);
            } else if (i == backIndex) {
                addButtonRow(container, "<<<0>>>", sourceStyle);
            } else {
                addButtonRow(container, ">>>" + Integer.toString(i - backIndex) + ">>>", sourceStyle);
            }

            String[] troops = split(sections[i], "*");

            for (int j = 0; j < troops.length; j++) {
                if (troops[j].length() < 1) {
                    continue;
                }

                // Inside an object the fields are split by '?', a different separator from the one
                // between objects.
                String[] fields = split(troops[j], "?");

                // An "E" object prints "Пусто" and is not parsed any further.
                if (fields[0].startsWith("E")) {
                    addLabel(container, "Пусто");
                    continue;
                }

                // A kind that is not a number throws NumberFormatException; kinds not handled
                // below add nothing.
                int kind = Integer.parseInt(fields[0]);
                boolean hasTroops;

                // These kinds are troop groups and share the rendering below, with a title picked
                // per kind.
                switch (kind) {
                    case 1:
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                    case 13:
                    case 15:
                    case 16:
                    case 17:
                        hasTroops = true;
                        break;
                    default:
                        hasTroops = false;
                        break;
                }

                if (hasTroops) {
                    // fields[2] "Y" marks the player's own group; fields[1] is its id and
                    // fields[3] the text shown as the link.
                    if (fields[2].startsWith("Y")) {
                        String title = "";

                        if (kind == 1) {
                            title = "Ваш отряд";
                        } else if (kind == 5) {
                            title = "Ваш отряд в охране государства";
                        } else if (kind == 6) {
                            title = "Ваш отряд в атаке государства";
                        } else if (kind == 8) {
                            title = "Ваш окопавшийся отряд";
                        } else if (kind == 15) {
                            title = "Ваш отряд в атаке крепости";
                        } else if (kind == 16) {
                            title = "Ваш отряд в защите крепости";
                        } else if (kind == 17) {
                            title = "Ваш отряд в защите укрепления";
                        }

                        // Only mode 0 may offer a transfer, because only there does args hold the
                        // troop id.
                        if (mode == 0) {
                            addItems(container, new unnamed.Component[]{
                                new unnamed.Label(title + ": "),
                                createLink(listener, fields[3], "troups_j.php?tid=" + fields[1] + "&")
                            });

                            // fields[4] "Y" adds a transfer link that carries both the current
                            // troop (args) and this group (fields[1]).
                            if (fields[4].startsWith("Y")) {
                                addItems(container, new unnamed.Component[]{
                                    createLink(
                                        listener,
                                        "Передать войска",
                                        "troups_j.php?m=give&tid=" + args + "&etid=" + fields[1] + "&"
                                    )
                                });
                            }
                        } else {
                            addItems(container, new unnamed.Component[]{
                                new unnamed.Label(title + ": "),
                                createLink(listener, fields[3], "troups_j.php?tid=" + fields[1] + "&")
                            });
                        }
                    } else {
                        String title = "";

                        if (kind == 1) {
                            title = "Отряд";
                        } else if (kind == 4) {
                            title = "Застава";
                        } else if (kind == 5) {
                            title = "Отряд в охране государства";
                        } else if (kind == 6) {
                            title = "Отряд в атаке государства";
                        } else if (kind == 8) {
                            title = "Окопавшийся отряд";
                        } else if (kind == 13) {
                            title = "Разбойники";
                        } else if (kind == 15) {
                            title = "Отряд в атаке крепости";
                        } else if (kind == 16) {
                            title = "Отряд в защите крепости";
                        } else if (kind == 17) {
                            title = "Отряд в защите укрепления";
                        }

                        // For another player's group in mode 0, otn carries the section's offset
                        // from the centre: section 3 with backIndex 2 gives otn=1.
                        if (mode == 0) {
                            addItems(container, new unnamed.Component[]{
                                new unnamed.Label(title + ": "),
                                createLink(
                                    listener,
                                    fields[3],
                                    "troups_j.php?m=viewtroup&tid=" + args + "&otn=" + Integer.toString(i - backIndex) + "&etid=" + fields[1] + "&"
                                )
                            });
                        } else if (mode == 1) {
                            addItems(container, new unnamed.Component[]{
                                new unnamed.Label(title + ": " + fields[3])
                            });
                        } else if (mode == 2) {
                            // Modes 2 and 3 paste args directly before the next parameter; with
                            // args "from=5&" the link becomes
                            // map_j.php?m=viewtroup&from=5&otn=1&etid=…&.
                            addItems(container, new unnamed.Component[]{
                                new unnamed.Label(title + ": "),
                                createLink(
                                    listener,
                                    fields[3],
                                    "map_j.php?m=viewtroup&" + args + "otn=" + Integer.toString(i - backIndex) + "&etid=" + fields[1] + "&"
                                )
                            });
                        } else {
                            addItems(container, new unnamed.Component[]{
                                new unnamed.Label(title + ": "),
                                createLink(
                                    listener,
                                    fields[3],
                                    "castle_j.php?m=viewtroup&" + args + "etid=" + fields[1] + "&"
                                )
                            });
                        }
                    }
                } else if (kind == 2) {
                    // An own state prints stateName rather than a field, and in mode 0 fields[3]
                    // "Y" offers moving the troop.
                    if (fields[2].startsWith("Y")) {
                        addLabel(container, "Ваше государство: " + stateName);

                        if ((mode == 0) && fields[3].startsWith("Y")) {
                            addItems(container, new unnamed.Component[]{
                                createLink(listener, "Переместить отряд", "troups_j.php?m=move&tid=" + args + "&")
                            });
                        }
                    } else if ((mode == 0) || (mode == 2) || (mode == 3)) {
                        // fields[4] "N" marks a state that is not a neighbour and prints plain
                        // text; otherwise the name links to the neighbour info page by id
                        // fields[1]. Mode 1 prints plain text in every case.
                        if (fields[4].startsWith("N")) {
                            addLabel(container, "Государство: " + fields[3] + " (не соседнее)");
                        } else {
                            addItems(container, new unnamed.Component[]{
                                new unnamed.Label("Государство: "),
                                createLink(
                                    listener,
                                    fields[3],
                                    "buildings/ratusha_j.php?m=neighbours&n=info&neighbour=" + fields[1] + "&"
                                )
                            });
                        }
                    } else {
                        addLabel(container, "Государство: " + fields[3]);
                    }
                } else if (kind == 3) {
                    if (fields[2].startsWith("Y")) {
                        addItems(container, new unnamed.Component[]{
                            new unnamed.Label("Ваша колония: "),
                            createLink(listener, fields[3], "colonies_j.php?cid=" + fields[1] + "&")
                        });

                        if ((mode == 0) && fields[4].startsWith("Y")) {
                            addItems(container, new unnamed.Component[]{
                                createLink(listener, "Переместить отряд", "troups_j.php?m=move&tid=" + args + "&")
                            });
                        }
                    } else if (mode == 0) {
                        // Another player's colony links to a view page in modes 0 and 2, with the
                        // same otn offset as troop groups; modes 1 and 3 print plain text.
                        addItems(container, new unnamed.Component[]{
                            new unnamed.Label("Колония: "),
                            createLink(
                                listener,
                                fields[3],
                                "troups_j.php?m=viewcln&otn=" + Integer.toString(i - backIndex) + "&ecid=" + fields[1] + "&tid=" + args + "&"
                            )
                        });
                    } else if ((mode == 1) || (mode == 3)) {
                        addLabel(container, "Колония: " + fields[3]);
                    } else {
                        addItems(container, new unnamed.Component[]{
                            new unnamed.Label("Колония: "),
                            createLink(
                                listener,
                                fields[3],
                                "map_j.php?m=viewcln&" + args + "otn=" + Integer.toString(i - backIndex) + "&ecid=" + fields[1] + "&"
                            )
                        });
                    }
                } else if (kind == 7) {
                    // Ruins offer founding a colony only in mode 0, where args is the troop id.
                    addLabel(container, "Руины государства");

                    if (mode == 0) {
                        addItems(container, new unnamed.Component[]{
                            createLink(listener, "Основать колонию", "troups_j.php?m=makecolony&tid=" + args + "&")
                        });
                    }
                } else if (kind == 9) {
                    addLabel(container, "Замок: " + fields[2]);
                } else if (kind == 10) {
                    // A fortress shows an owner's name only when a third field is present;
                    // otherwise it counts as free.
                    if (fields.length > 2) {
                        addLabel(container, "Крепость государства " + fields[2]);
                    } else {
                        addLabel(container, "Свободная крепость");
                    }
                } else if (kind == 11) {
                    addLabel(container, "Врата с вопросом");
                } else if (kind == 12) {
                    addLabel(container, "Портал");

                    // The portal offers enter and attack links only in mode 0 and only when
                    // fields[2] is "Y".
                    if ((mode == 0) && fields[2].startsWith("Y")) {
                        addItems(container, new unnamed.Component[]{
                            createLink(listener, "Войти", "troups_j.php?m=portal&tid=" + args + "&")
                        });
                        addItems(container, new unnamed.Component[]{
                            createLink(listener, "Атаковать", "troups_j.php?m=portal_att&tid=" + args + "&")
                        });
                    }
                } else if (kind == 14) {
                    // fields[3] carries the fortification level in both the own and the foreign
                    // form.
                    if (fields[2].startsWith("Y")) {
                        addLabel(container, "Ваше укрепление уровня " + fields[3]);
                    } else {
                        addLabel(container, "Укрепление уровня " + fields[3]);
                    }
                }
            }
        }
    }

    /**
     * Adds a growing, borderless text block that focus passes over, for plain read-only text.
     */
    static void addLabel(unnamed.Container container, String text) {
        // All these helpers build uneditable 1-row, 30-column text areas.
        unnamed.TextComponent textArea = new GrowingTextArea(1, 30, unnamed.TextComponent.UNEDITABLE);
        textArea.getStyle().setBorder((unnamed.Border) null);
        textArea.setFocusable(false);
        textArea.setGrowByContent(true);
        textArea.setText(text);
        container.addComponent(textArea);
    }

    /**
     * Same setup as addLabel, but the component is returned so callers can place it themselves,
     * for example inside an addItems array.
     */
    static unnamed.TextComponent createLabel(String text) {
        unnamed.TextComponent textArea = new GrowingTextArea(1, 30, unnamed.TextComponent.UNEDITABLE);
        textArea.getStyle().setBorder((unnamed.Border) null);
        textArea.setFocusable(false);
        textArea.setGrowByContent(true);
        textArea.setText(text);
        return textArea;
    }

    /**
     * Like addLabel but focusable and with its scrollbar hidden, so the text can take focus.
     */
    static void addHint(unnamed.Container container, String text) {
        unnamed.TextComponent textArea = new GrowingTextArea(1, 30, unnamed.TextComponent.UNEDITABLE);
        textArea.setEditable(false);
        textArea.setScrollVisible(false);
        textArea.getStyle().setBorder((unnamed.Border) null);
        textArea.setFocusable(true);
        textArea.setGrowByContent(true);
        textArea.setText(text);
        container.addComponent(textArea);
    }

    /**
     * Same settings as addHint, but built from the base TextComponent rather than GrowingTextArea.
     */
    static void addInfoField(unnamed.Container container, String text) {
        unnamed.TextComponent textArea = new unnamed.TextComponent(1, 30, unnamed.TextComponent.UNEDITABLE);
        textArea.setEditable(false);
        textArea.setScrollVisible(false);
        textArea.getStyle().setBorder((unnamed.Border) null);
        textArea.setFocusable(true);
        textArea.setGrowByContent(true);
        textArea.setText(text);
        container.addComponent(textArea);
    }

    /**
     * Gives the text the caller's style for both the normal and the selected state, so it looks
     * the same with or without focus; addReports uses it for its section headers.
     */
    static void addButtonRow(unnamed.Container container, String text, unnamed.Style sourceStyle) {
        unnamed.TextComponent textArea = new GrowingTextArea(1, 30, unnamed.TextComponent.UNEDITABLE);
        textArea.setEditable(false);
        textArea.setScrollVisible(false);
        textArea.getStyle().setBorder((unnamed.Border) null);
        textArea.setGrowByContent(true);
        textArea.setSelectedStyle(sourceStyle);
        textArea.setStyle(sourceStyle);
        textArea.setText(text);
        container.addComponent(textArea);
    }

    /**
     * Returns a CommandItem labelled text whose command is url, with listener receiving its
     * actions. The URLs passed in by addLinks and addReports are relative script paths ending in
     * '&'.
     */
    static CommandItem createLink(unnamed.ActionListener listener, String text, String url) {
        CommandItem link = new CommandItem(text);
        link.setTickerEnabled(false);
        link.addActionListener(listener);
        link.setCommand(url);
        return link;
    }

    /**
     * Splits text at each occurrence of separator and keeps empty pieces: "a**b" on "*" gives
     * {"a", "", "b"} and "x*" gives {"x", ""}. Text without the separator comes back as a
     * one-element array, empty text as {""}, and null text as null.
     */
    static String[] split(String text, String separator) {
        String[] parts = null;

        if (text != null) {
            int index = text.indexOf(separator);
            int length = separator.length();
            Vector vector = new Vector();

            while (index > -1) {
                if (index != 0) {
                    vector.addElement(text.substring(0, index));
                } else {
                    vector.addElement("");
                }

                // Cutting the consumed part off text keeps the next indexOf relative to what
                // remains.
                text = text.substring(index + length);
                index = text.indexOf(separator);
            }

            // The piece after the last separator is always added, which is why a trailing
            // separator yields a trailing empty string.
            vector.addElement(text);
            parts = new String[vector.size()];

            for (int i = 0; i < vector.size(); i++) {
                parts[i] = vector.elementAt(i).toString();
            }
        }

        return parts;
    }

    /**
     * Genitive resource name by prefix. Unlike resourceGenitive, any text matching none of the
     * first five prefixes, not just "oil", gives "нефти".
     */
    static String resourceName(String value) {
        if (value.startsWith("money")) {
            return "денег";
        }
        if (value.startsWith("stone")) {
            return "камня";
        }
        if (value.startsWith("iron")) {
            return "железа";
        }
        if (value.startsWith("arbor")) {
            return "дерева";
        }
        if (value.startsWith("grain")) {
            return "зерна";
        }
        return "нефти";
    }

    /**
     * Drops the first character of value and parses the rest: "b7" gives 7 and "Деревня". Numbers
     * outside 1–17 give "Ошибка"; a non-numeric rest throws NumberFormatException, and an empty
     * value fails in substring.
     */
    static String buildingName(String value) {
        switch (Integer.parseInt(value.substring(1))) {
            case 1:
                return "Ратуша";
            case 2:
                return "Цитадель";
            case 3:
                return "Казармы";
            case 4:
                return "Дом войны";
            case 5:
                return "Хранилище";
            case 6:
                return "Рынок";
            case 7:
                return "Деревня";
            case 8:
                return "Стена";
            case 9:
                return "Университет";
            case 10:
                return "Научный центр";
            case 11:
                return "Башня магов";
            case 12:
                return "Город магов";
            case 13:
                return "Нефтевышка";
            case 14:
                return "Фабрика";
            case 15:
                return "Завод";
            case 16:
                return "Арсенал";
            case 17:
                return "Оружейная палата";
            default:
                return "Ошибка";
        }
    }

    /**
     * Maps a research key to its display name by prefix; the keys are the ones researchKeyByLetter
     * returns.
     */
    static String productionName(String code) {
        if (code.startsWith("arbor_making")) {
            return "производство древесины";
        }
        if (code.startsWith("grain_making")) {
            return "производство зерна";
        }
        if (code.startsWith("stone_making")) {
            return "производство камня";
        }
        if (code.startsWith("iron_making")) {
            return "производство железа";
        }
        if (code.startsWith("oil_making")) {
            return "добыча нефти";
        }
        if (code.startsWith("forest_adding")) {
            return "выращивание лесов";
        }
        if (code.startsWith("science")) {
            return "научный уровень";
        }
        if (code.startsWith("plotn_people")) {
            return "плотность населения";
        }
        if (code.startsWith("plotn_wariors")) {
            return "плотность войска";
        }
        if (code.startsWith("people_adding")) {
            return "прирост населения";
        }
        if (code.startsWith("atomic")) {
            return "атомная бомба";
        }
        if (code.startsWith("mountains_max")) {
            return "прочность шахт";
        }
        if (code.startsWith("forest_max")) {
            return "сохранение лесов";
        }
        if (code.startsWith("demontaj")) {
            return "демонтаж зданий";
        }
        // "artefakt" has to be tested before "art", which is also its prefix; in the other order
        // archaeology would be shown as an unknown artifact.
        if (code.startsWith("artefakt")) {
            return "археология";
        }
        if (code.startsWith("art")) {
            return "неизвестный артефакт";
        }
        if (code.startsWith("mount_adding")) {
            return "освоение гор";
        }
        return "неизвестная науке наука";
    }

    /**
     * Maps the first letter A–Q to a display name; for each letter, and for the fallback, the
     * result equals productionName(researchKeyByLetter(value)), so the two tables have to change
     * together.
     */
    static String researchTitleByCode(String value) {
        if (value.startsWith("A")) {
            return "производство древесины";
        }
        if (value.startsWith("B")) {
            return "производство зерна";
        }
        if (value.startsWith("C")) {
            return "производство камня";
        }
        if (value.startsWith("D")) {
            return "производство железа";
        }
        if (value.startsWith("E")) {
            return "добыча нефти";
        }
        if (value.startsWith("F")) {
            return "выращивание лесов";
        }
        if (value.startsWith("G")) {
            return "научный уровень";
        }
        if (value.startsWith("H")) {
            return "плотность населения";
        }
        if (value.startsWith("I")) {
            return "плотность войска";
        }
        if (value.startsWith("J")) {
            return "прирост населения";
        }
        if (value.startsWith("K")) {
            return "атомная бомба";
        }
        if (value.startsWith("L")) {
            return "прочность шахт";
        }
        if (value.startsWith("M")) {
            return "сохранение лесов";
        }
        if (value.startsWith("N")) {
            return "демонтаж зданий";
        }
        if (value.startsWith("O")) {
            return "археология";
        }
        if (value.startsWith("P")) {
            return "неизвестный артефакт";
        }
        if (value.startsWith("Q")) {
            return "освоение гор";
        }
        return "неизвестная науке наука";
    }

    /**
     * First letter to research key; letters outside A–Q give "h", which productionName then shows
     * as the unknown-science text.
     */
    static String researchKeyByLetter(String value) {
        if (value.startsWith("A")) {
            return "arbor_making";
        }
        if (value.startsWith("B")) {
            return "grain_making";
        }
        if (value.startsWith("C")) {
            return "stone_making";
        }
        if (value.startsWith("D")) {
            return "iron_making";
        }
        if (value.startsWith("E")) {
            return "oil_making";
        }
        if (value.startsWith("F")) {
            return "forest_adding";
        }
        if (value.startsWith("G")) {
            return "science";
        }
        if (value.startsWith("H")) {
            return "plotn_people";
        }
        if (value.startsWith("I")) {
            return "plotn_wariors";
        }
        if (value.startsWith("J")) {
            return "people_adding";
        }
        if (value.startsWith("K")) {
            return "atomic";
        }
        if (value.startsWith("L")) {
            return "mountains_max";
        }
        if (value.startsWith("M")) {
            return "forest_max";
        }
        if (value.startsWith("N")) {
            return "demontaj";
        }
        if (value.startsWith("O")) {
            return "artefakt";
        }
        if (value.startsWith("P")) {
            return "art";
        }
        if (value.startsWith("Q")) {
            return "mount_adding";
        }
        return "h";
    }

    /**
     * Only the first character counts: "0" gives "wariors", any other digit n gives "wariors_"
     * followed by n+1, so "10" maps like "1" to "wariors_2"; "S" gives "scientists" and anything
     * else "h".
     */
    static String troopKeyByDigit(String code) {
        if (code.startsWith("0")) {
            return "wariors";
        }
        if (code.startsWith("1")) {
            return "wariors_2";
        }
        if (code.startsWith("2")) {
            return "wariors_3";
        }
        if (code.startsWith("3")) {
            return "wariors_4";
        }
        if (code.startsWith("4")) {
            return "wariors_5";
        }
        if (code.startsWith("5")) {
            return "wariors_6";
        }
        if (code.startsWith("6")) {
            return "wariors_7";
        }
        if (code.startsWith("7")) {
            return "wariors_8";
        }
        if (code.startsWith("8")) {
            return "wariors_9";
        }
        if (code.startsWith("9")) {
            return "wariors_10";
        }
        if (code.startsWith("S")) {
            return "scientists";
        }
        return "h";
    }

    /**
     * Matches the first four characters of code against eight discovery codes; anything else is
     * shown as an unknown discovery.
     */
    static String secretBonusName(String code) {
        if (code.startsWith("STLI")) {
            return "стальная арматура";
        }
        if (code.startsWith("PERJ")) {
            return "переплавка железа";
        }
        if (code.startsWith("DOLG")) {
            return "эликсир долголетия";
        }
        if (code.startsWith("BERS")) {
            return "берсерк";
        }
        if (code.startsWith("PERN")) {
            return "перекачка нефти";
        }
        if (code.startsWith("PRIV")) {
            return "прививка от чумы";
        }
        if (code.startsWith("VTOR")) {
            return "вторичная переработка дерева";
        }
        if (code.startsWith("SCOO")) {
            return "школа генералов";
        }
        return "неизвестное открытие";
    }

    /**
     * Nominative resource name; tests all six prefixes and has its own fallback text for anything
     * else.
     */
    static String resourceByPrefix(String value) {
        if (value.startsWith("money")) {
            return "деньги";
        }
        if (value.startsWith("stone")) {
            return "камень";
        }
        if (value.startsWith("iron")) {
            return "железо";
        }
        if (value.startsWith("arbor")) {
            return "дерево";
        }
        if (value.startsWith("grain")) {
            return "зерно";
        }
        if (value.startsWith("oil")) {
            return "нефть";
        }
        return "неизвестный ресурс";
    }

    /**
     * Genitive forms in the same order as resourceByPrefix, with the matching genitive fallback.
     */
    static String resourceGenitive(String value) {
        if (value.startsWith("money")) {
            return "денег";
        }
        if (value.startsWith("stone")) {
            return "камня";
        }
        if (value.startsWith("iron")) {
            return "железа";
        }
        if (value.startsWith("arbor")) {
            return "дерева";
        }
        if (value.startsWith("grain")) {
            return "зерна";
        }
        if (value.startsWith("oil")) {
            return "нефти";
        }
        return "неизвестного ресурса";
    }

    /**
     * First letter to a work description: A–D are resource works and the remaining letters are
     * building construction. The letters map one to one onto buildingKeyByLetter, including R
     * being tested before Q.
     */
    static String buildingWorkName(String value) {
        if (value.startsWith("A")) {
            return "добыча древесины";
        }
        if (value.startsWith("B")) {
            return "добыча камня";
        }
        if (value.startsWith("C")) {
            return "добыча железа";
        }
        if (value.startsWith("D")) {
            return "выращивание зерна";
        }
        if (value.startsWith("E")) {
            return "строительство Деревни";
        }
        if (value.startsWith("F")) {
            return "строительство Стены";
        }
        if (value.startsWith("G")) {
            return "строительство Нефтевышки";
        }
        if (value.startsWith("H")) {
            return "строительство Ратуши";
        }
        if (value.startsWith("I")) {
            return "строительство Цитадели";
        }
        if (value.startsWith("J")) {
            return "строительство Казарм";
        }
        if (value.startsWith("K")) {
            return "строительство Дома войны";
        }
        if (value.startsWith("L")) {
            return "строительство Фабрики";
        }
        if (value.startsWith("M")) {
            return "строительство Завода";
        }
        if (value.startsWith("N")) {
            return "строительство Университета";
        }
        if (value.startsWith("O")) {
            return "строительство Научного центра";
        }
        if (value.startsWith("P")) {
            return "строительство Башни магов";
        }
        if (value.startsWith("R")) {
            return "строительство Города магов";
        }
        if (value.startsWith("Q")) {
            return "строительство Хранилища";
        }
        if (value.startsWith("S")) {
            return "строительство Рынка";
        }
        if (value.startsWith("T")) {
            return "строительство Арсенала";
        }
        if (value.startsWith("U")) {
            return "строительство Оружейной палаты";
        }
        return "неизвестная работа";
    }

    /**
     * Same letters as buildingWorkName, giving key names instead of text; unknown letters give
     * "hz".
     */
    static String buildingKeyByLetter(String value) {
        if (value.startsWith("A")) {
            return "arbor";
        }
        if (value.startsWith("B")) {
            return "stone";
        }
        if (value.startsWith("C")) {
            return "iron";
        }
        if (value.startsWith("D")) {
            return "grain";
        }
        if (value.startsWith("E")) {
            return "village";
        }
        if (value.startsWith("F")) {
            return "wall";
        }
        if (value.startsWith("G")) {
            return "neftevxwka";
        }
        if (value.startsWith("H")) {
            return "ratusha";
        }
        if (value.startsWith("I")) {
            return "citadel";
        }
        if (value.startsWith("J")) {
            return "barracks";
        }
        if (value.startsWith("K")) {
            return "warhouse";
        }
        if (value.startsWith("L")) {
            return "fabrika";
        }
        if (value.startsWith("M")) {
            return "zavod";
        }
        if (value.startsWith("N")) {
            return "university";
        }
        if (value.startsWith("O")) {
            return "scientificcenter";
        }
        if (value.startsWith("P")) {
            return "magictower";
        }
        if (value.startsWith("R")) {
            return "gorodmagov";
        }
        if (value.startsWith("Q")) {
            return "keeping";
        }
        if (value.startsWith("S")) {
            return "market";
        }
        if (value.startsWith("T")) {
            return "arsenal";
        }
        if (value.startsWith("U")) {
            return "orujpalata";
        }
        return "hz";
    }

    /**
     * Parses the number after the first character and maps paired buildings onto one shared page:
     * 3 and 4 both give barracks_j.php, 11 and 12 magictower_j.php. The names carry no
     * "buildings/" directory, unlike the names openScreen tests for; unknown numbers give
     * "game.php".
     */
    static String buildingPageByCode(String value) {
        int index = Integer.parseInt(value.substring(1));

        switch (index) {
            case 3:
            case 4:
                return "barracks_j.php";
            case 7:
                return "village_j.php";
            case 8:
                return "wall_j.php";
            case 14:
            case 15:
                return "fabrika_j.php";
            case 11:
            case 12:
                return "magictower_j.php";
            case 5:
            case 6:
                return "keeping_j.php";
            case 13:
                return "neftevxwka_j.php";
            case 1:
            case 2:
                return "ratusha_j.php";
            case 9:
            case 10:
                return "university_j.php";
            case 16:
            case 17:
                return "arsenal_j.php";
            default:
                return "game.php";
        }
    }

    /**
     * One key per building number 1–17, in the same numbering as buildingName; any other number
     * falls back to "ratusha".
     */
    static String buildingKeyByCode(String value) {
        int index = Integer.parseInt(value.substring(1));

        switch (index) {
            case 1:
                return "ratusha";
            case 2:
                return "citadel";
            case 3:
                return "barracks";
            case 4:
                return "warhouse";
            case 5:
                return "keeping";
            case 6:
                return "market";
            case 7:
                return "village";
            case 8:
                return "wall";
            case 9:
                return "university";
            case 10:
                return "scientificcenter";
            case 11:
                return "magictower";
            case 12:
                return "gorodmagov";
            case 13:
                return "neftevxwka";
            case 14:
                return "fabrika";
            case 15:
                return "zavod";
            case 16:
                return "arsenal";
            case 17:
                return "orujpalata";
            default:
                return "ratusha";
        }
    }

    /**
     * Like buildingKeyByCode, but each pair that shares a page in buildingPageByCode collapses
     * onto the key of its first member: "x4" gives "barracks" and "x12" gives "magictower".
     */
    static String buildingKeyForLevel(String value) {
        int index = Integer.parseInt(value.substring(1));

        switch (index) {
            case 1:
                return "ratusha";
            case 2:
                return "ratusha";
            case 3:
                return "barracks";
            case 4:
                return "barracks";
            case 5:
                return "keeping";
            case 6:
                return "keeping";
            case 7:
                return "village";
            case 8:
                return "wall";
            case 9:
                return "university";
            case 10:
                return "university";
            case 11:
                return "magictower";
            case 12:
                return "magictower";
            case 13:
                return "neftevxwka";
            case 14:
                return "fabrika";
            case 15:
                return "fabrika";
            case 16:
                return "arsenal";
            case 17:
                return "arsenal";
            default:
                return "ratusha";
        }
    }

    /**
     * Parses id as a whole, with no prefix dropped, and maps 1–6 to event texts; other numbers
     * give "ошибка" and non-numeric ids throw NumberFormatException.
     */
    static String eventMessage(String id) {
        switch (Integer.parseInt(id)) {
            case 1:
                return "к вам вторглись";
            case 2:
                return "вам объявили войну";
            case 3:
                return "завершение исследования";
            case 4:
                return "появление нового соседа";
            case 5:
                return "к союзнику вторглись";
            case 6:
                return "союзнику объявили войну";
            default:
                return "ошибка";
        }
    }

    /**
     * Splits code into decimal digits: ones, tens, hundreds, thousands, and everything from the
     * ten-thousands up, returned as five strings followed by a sentence. Example: 23101 gives 1,
     * 0, 1, 3, 2 and, since the fourth value is non-zero, "Движение до государства на восток";
     * 50000 gives 0, 0, 0, 0, 5 and "Движение на запад (ост.: 5)".
     */
    static String[] describeDirection(int code) {
        int down = (int) Math.floor((double) (code % 10));
        int left = (int) Math.floor((double) ((code % 100) / 10));
        int right = (int) Math.floor((double) ((code % 1000) / 100));
        int type = (int) Math.floor((double) ((code % 10000) / 1000));
        int distance = (int) Math.floor((double) (code / 10000));

        String suffix;
        String prefix = "Движение ";

        // When type is 0 the fifth value is printed as a remaining count; otherwise it names the
        // target.
        if (type == 0) {
            suffix = down == 0 ? "на запад" : "на восток";
            suffix += " (ост.: " + distance + ")";
        } else {
            prefix += "до ";

            // Target values 4–6, 8 and anything above 10 all fall through to "портала".
            if (distance == 0) {
                prefix += "пустой территории";
            } else if (distance == 1) {
                prefix += "отряда";
            } else if (distance == 2) {
                prefix += "государства";
            } else if (distance == 3) {
                prefix += "колонии";
            } else if (distance == 7) {
                prefix += "руин";
            } else if (distance == 9) {
                prefix += "замка";
            } else if (distance == 10) {
                prefix += "крепости";
            } else {
                prefix += "портала";
            }

            prefix += " ";

            // In both branches the ones digit alone picks the direction: 0 is west, any other
            // value east.
            suffix = down == 0 ? "на запад" : "на восток";
        }

        return new String[]{
            Integer.toString(down),
            Integer.toString(left),
            Integer.toString(right),
            Integer.toString(type),
            Integer.toString(distance),
            prefix + suffix
        };
    }

    /**
     * Formats seconds in the largest unit whose count is above 1: 90 stays "90 сек" because 90/60
     * is 1; 150 gives "2 мин 30 сек"; 7320 gives "2 час 2 мин". A zero remainder is left out but
     * the space before it stays, so 120 gives "2 мин ".
     */
    static String formatDuration(int seconds) {
        String result = "";
        int minutes = seconds / 60;
        int hours = minutes / 60;

        if (minutes <= 1) {
            result += seconds + " сек";
        } else if (hours <= 1) {
            result += minutes + " мин ";
            int remainder = seconds - minutes * 60;

            if (remainder != 0) {
                result += remainder + " сек";
            }
        } else {
            result += hours + " час ";
            int remainder = minutes - hours * 60;

            if (remainder != 0) {
                result += remainder + " мин";
            }
        }

        return result;
    }

    /**
     * Sends the shared request arrays using whatever gameScriptPath currently holds. It returns the
     * literal "ERR_CONN" instead of throwing, so callers must compare against that string to
     * detect a failed request.
     */
    static String sendPendingRequest() {
        try {
            return sendRequest(requestKeys, requestValues);
        } catch (IOException ex) {
            return "ERR_CONN";
        }
    }

    /**
     * Opens a read-write socket to host:port; failure propagates as IOException, which in startApp
     * leads to the error screen.
     */
    static void connect(String host, String port) throws IOException {
        String address = "socket://" + host + ":" + port;
        socket = (SocketConnection) Connector.open(address, Connector.READ_WRITE);
        // Clearing both streams makes sendRequest open fresh ones on this socket instead of
        // reusing streams of an earlier connection.
        socketOutput = null;
        socketInput = null;
    }

    /**
     * Builds "script?name=value&..." from gameScriptPath and every pair whose name is non-blank,
     * then sends it as one writeUTF frame and blocks until one readUTF frame arrives. Both arrays
     * are read by index, so values must be at least as long as names.
     */
    static String sendRequest(String[] names, String[] values) throws IOException {
        boolean first = true;
        StringBuffer buffer = new StringBuffer(gameScriptPath);

        for (int i = 0; i < names.length; i++) {
            // Slots with a null or blank key are skipped and do not affect the separators: keys
            // {"m", null, "id"} with values {"view", any, "5"} and path "game_java.php" give
            // "game_java.php?m=view&id=5".
            if ((names[i] != null) && (names[i].trim().length() > 0)) {
                if (first) {
                    buffer.append('?');
                    first = false;
                } else {
                    buffer.append('&');
                }

                buffer.append(names[i]);
                buffer.append('=');
                buffer.append(urlEncode(values[i]));
            }
        }

        // The output stream is opened once per socket and then kept for later requests.
        if (socketOutput == null) {
            socketOutput = socket.openDataOutputStream();
        }

        // writeUTF sends a two-byte length followed by the modified UTF-8 text, and throws
        // UTFDataFormatException when the text encodes to more than 65535 bytes;
        // sendPendingRequest turns that into "ERR_CONN" like any other IOException.
        socketOutput.writeUTF(buffer.toString());
        socketOutput.flush();

        if (socketInput == null) {
            socketInput = socket.openDataInputStream();
        }

        // Blocks until one complete length-prefixed frame arrives; replies are paired with
        // requests only by their order on the socket.
        return socketInput.readUTF();
    }

    /**
     * Percent-encodes value as UTF-8 for a query string. writeUTF produces modified UTF-8, where
     * no character takes more than three bytes, so the lead byte alone tells how many bytes to
     * copy: below 224 two, below 240 three. Letters, digits and . - * _ pass through, a space
     * becomes '+', and every other byte becomes %xx in lowercase hex. Example: "a b" gives "a+b";
     * "Я" (bytes 208, 175) gives "%d0%af".
     */
    private static String urlEncode(String value) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(byteBuffer);
        StringBuffer encoded = new StringBuffer();

        // A null value fails here, and a value encoding to more than 65535 bytes makes writeUTF
        // throw.
        output.writeUTF(value);

        // Skip the two-byte length prefix written by writeUTF.
        ByteArrayInputStream input = new ByteArrayInputStream(byteBuffer.toByteArray());
        input.read();
        input.read();

        int symbol = input.read();
        while (symbol >= 0) {
            // 97–122, 65–90 and 48–57 are the ASCII codes of a–z, A–Z and 0–9; 46, 45, 42 and 95
            // are '.', '-', '*' and '_'.
            if ((symbol >= 97 && symbol <= 122)
                    || (symbol >= 65 && symbol <= 90)
                    || (symbol >= 48 && symbol <= 57)
                    || symbol == 46
                    || symbol == 45
                    || symbol == 42
                    || symbol == 95) {
                encoded.append((char) symbol);
            } else if (symbol == 32) {
                encoded.append('+');
            } else if (symbol < 128) {
                appendEscaped(symbol, encoded);
            } else if (symbol < 224) {
                appendEscaped(symbol, encoded);
                appendEscaped(input.read(), encoded);
            } else if (symbol < 240) {
                appendEscaped(symbol, encoded);
                appendEscaped(input.read(), encoded);
                appendEscaped(input.read(), encoded);
            }

            symbol = input.read();
        }

        return encoded.toString();
    }

    /**
     * Fetches an image over HTTP and scales it when size is non-zero. Any failure returns null.
     * The connection and stream are kept in static fields and are closed before returning.
     */
    static unnamed.Picture loadHttpImage(String url, int size) {
        try {
            httpConnection = (HttpConnection) Connector.open(url, Connector.READ);

            try {
                httpInput = httpConnection.openInputStream();
                unnamed.Picture image = unnamed.Picture.createImage(httpInput);

                // A size of 0 keeps the image as loaded; any other value is passed to scaledWidth.
                if (size != 0) {
                    image = image.scaledWidth(size);
                }

                return image;
            } catch (Exception ex) {
                return null;
            } finally {
                // Runs on both the success and the failure path before the value is handed back;
                // httpInput is set back to null so a later call whose stream never opens does not
                // close this one again.
                try {
                    if (httpInput != null) {
                        httpInput.close();
                        httpInput = null;
                    }
                    httpConnection.close();
                } catch (IOException ex) {
                }
            }
        } catch (Exception ex) {
            // Reached when Connector.open fails or the connection it returns is not an
            // HttpConnection.
            return null;
        }
    }

    /**
     * Writes '%' and the value in lowercase hex, padding values under 16 with a zero so every
     * escape has two digits: 10 gives "%0a" and 175 gives "%af".
     */
    private static void appendEscaped(int value, StringBuffer builder) {
        builder.append('%');

        if (value < 16) {
            builder.append('0');
        }

        builder.append(Integer.toHexString(value));
    }
}
