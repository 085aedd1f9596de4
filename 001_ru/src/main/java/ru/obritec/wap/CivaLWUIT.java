/*
 * Runs the game client as a MIDlet and holds the static helpers its screens share. startApp opens
 * one socket to a fixed host and port, reads display options from the "settings" record store,
 * applies the chosen theme, loads the icon images and shows the first screen; destroyApp closes
 * the socket. postForm turns parallel key and value arrays into a query path, writes it as one
 * writeUTF string on the cached socket streams and returns the single readUTF reply. openPage
 * picks the next screen from the requested page name and stores it in currentScreen. Server text
 * is cut apart with split on "^", "*" and "?", and the add* helpers turn the pieces into rows of
 * labels and links whose URLs feed later requests. The icons, socket, streams, listener and
 * currentScreen are static fields filled by startApp, so the layout and request helpers expect it
 * to have run first.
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

public class CivaLWUIT extends MIDlet implements unnamed.aa {
  /**
   * addItems passes this one instance to every row it creates through a(layout), so all rows share
   * the same object.
   */
  private static unnamed.ap layout = new unnamed.ap(1);
  
  // Соединение.
  private static SocketConnection socketConnection;
  
  // Используется для загрузки картинок.
  private static HttpConnection httpConnection;
  /**
   * loadScaledImage closes this stream and sets it back to null in its finally block after every
   * download attempt.
   */
  private static InputStream httpInputStream;
  
  /**
   * Start of every query that postForm builds; parameters are appended after it with '?' and '&'.
   */
  static String gameScriptPath = "game_java.php";
  static String login = "";
  static String password = "";
  static String sessionKey = "";
  /**
   * addReports shows this as the caption for the player's own state; it is an empty string until
   * something assigns it.
   */
  static String stateName = "";
  /**
   * Parallel to requestValues: sendPendingRequest sends slot i as key requestKeys[i] with value
   * requestValues[i]. postForm skips slots whose key is null or blank, so unused slots may stay
   * null.
   */
  static String[] requestKeys = new String[8];
  static String[] requestValues = new String[8];
  
  static String cityName;
  static String ownerName;
  static String clanName;
  static String kingdomName;
  static String playerLevel;
  static String sessionToken;
  static String serverTime;
  static String nationCode;
  static String bannerText;
  static String versionTag;
  
  /**
   * openPage replaces this with a new screen for each recognised page; startApp sets it to the
   * main menu first.
   */
  static unnamed.ai currentScreen;
  /**
   * postForm opens both streams lazily on the first request and keeps them for the life of the
   * socket, so every later request reuses the same pair.
   */
  static DataOutputStream socketOut;
  static DataInputStream socketIn;
  /**
   * actionPerformed compares incoming commands with this exact instance by reference, so only this
   * object ends the app.
   */
  static unnamed.bk exitCommand = new unnamed.bk("Выход");
  
  static {
    new unnamed.bk("Дальше");
  }
  
  /**
   * startApp sets this to the MIDlet itself just before the first screen's p_3 call.
   */
  static unnamed.aa listener;
  static String[] pendingUpdates = new String[10];
  static String[] pendingArgs = new String[10];
  static int loadState = 0;
  static boolean busy = false;
  
  /**
   * startApp fills these once, and addResourceRow reuses them for every row instead of loading the
   * images again.
   */
  private static unnamed.al moneyIcon;
  private static unnamed.al stoneIcon;
  private static unnamed.al ironIcon;
  private static unnamed.al arborIcon;
  private static unnamed.al grainIcon;
  private static unnamed.al oilIcon;
  
  /**
   * Slot N of addTroopRow uses unitNIcon, so the order of these fields matches the order of the
   * warriors parameters.
   */
  private static unnamed.al unit1Icon;
  private static unnamed.al unit2Icon;
  private static unnamed.al unit3Icon;
  private static unnamed.al unit4Icon;
  private static unnamed.al unit5Icon;
  private static unnamed.al unit6Icon;
  private static unnamed.al unit7Icon;
  private static unnamed.al unit8Icon;
  private static unnamed.al unit9Icon;
  private static unnamed.al unit10Icon;
  
  /**
   * startApp loads these like the other icons, but they are package-visible while the resource and
   * unit icons are private.
   */
  static unnamed.al moder1Icon;
  static unnamed.al moder2Icon;
  static unnamed.al moder3Icon;
  static unnamed.al moder4Icon;
  static unnamed.al moder5Icon;
  static unnamed.al moder6Icon;
  
  /**
   * Startup runs in a fixed order: socket, settings, theme, icons, first screen. Each step
   * swallows its own failure, so a broken step never stops the later ones.
   */
  public void startApp() {
    try {
      // If Connector.open fails, the exception is swallowed and socketConnection stays null.
      // postForm then throws its no-connection IOException instead of sending anything.
      socketConnection = (SocketConnection)Connector.open("socket://" + "203.0.113.10" + ":" + "3030", Connector.READ_WRITE);
    } catch (Exception e) {
    }
    
    unnamed.o.a(this);

    // Запускаем фоновый поток.
    KeepAliveThread keepAlive = new KeepAliveThread(this);
    keepAlive.start();
    
    // Считываем настройки.
    String[] options = new String[1];
    try {
      // Passing true creates the store when it does not exist yet, so a first launch reaches the
      // empty branch below.
      RecordStore file = RecordStore.openRecordStore("settings", true);
      RecordEnumeration list = file.enumerateRecords(null, null, false);
      boolean empty = true;
      
      // Each record is split on '*' and overwrites options, so when several records exist only the
      // last one enumerated is used.
      while (list.hasNextElement()) {
        int recordId = list.nextRecordId();
        String[] chunks = split(new String(file.getRecord(recordId)), "*");
        options = chunks;
        empty = false;
      }
      
      // On a first run a default "0*0" record is written and read back as record 1, giving
      // ["0","0"], which the padding step below extends to three fields. defaults.length() works
      // as the byte count here because the text is plain ASCII.
      if (empty) {
        String defaults = "0*0";
        file.addRecord(defaults.getBytes(), 0, defaults.length());
        options = split(new String(file.getRecord(1)), "*");
      }
      
      list.destroy();
      file.closeRecordStore();
    } catch (RecordStoreException e) {
    }
    
    // Later code reads options[0], options[1] and options[2], so shorter settings are padded with
    // "0" fields. A stored "2*1" becomes "2*1*" plus "0", that is ["2","1","0"], and a single "3"
    // becomes "3*0*0". If the record store throws before any record is read, options is still the
    // initial one-element array holding null. That null concatenates as the text "null", so
    // options ends up as ["null","0","0"].
    if (options.length < 3) {
      String merged = "";
      int i = 0;
      while (i < options.length) {
        merged = merged + options[i] + "*";
        i++;
      }
      
      String filled;
      if (options.length == 1) {
        filled = merged + "0*0";
      } else {
        filled = merged + "0";
      }
      
      options = split(filled, "*");
    }
    
    // The first character of options[0] picks the theme resource name. 0 to 4 map to the named
    // themes, and any other value, including the "null" text from a failed read, falls through to
    // Civa_bitmap.
    String themeName;
    if (options[0].startsWith("0")) {
      themeName = "Civa";
    } else if (options[0].startsWith("1")) {
      themeName = "Green";
    } else if (options[0].startsWith("2")) {
      themeName = "Dark";
    } else if (options[0].startsWith("3")) {
      themeName = "Green_system";
    } else if (options[0].startsWith("4")) {
      themeName = "Dark_system";
    } else {
      themeName = "Civa_bitmap";
    }
    
    // Both resource calls share one try block, so an IOException while reading theme.res or
    // applying the theme also skips the "localize" call that follows.
    try {
      unnamed.af resources = unnamed.af.a("/ru/obritec/wap/theme.res");
      unnamed.p.a().a(resources.a_2(themeName));
      unnamed.p.a().b(resources.a("localize", "ru"));
    } catch (IOException e) {}
    
    // Only a leading '1' in the second option triggers a_2().a(true); any other value makes no
    // call.
    if (options[1].startsWith("1")) {
      unnamed.p.a().a_2().a(true);
    }
    
    // The leading digit of the third option chooses one of six arguments for a_2().a(...), each
    // built with 400 where an argument is built at all. Values other than 0 to 5 make no call.
    if (options[2].startsWith("0")) {
      unnamed.p.a().a_2().a((unnamed.bh)null);
    } else if (options[2].startsWith("1")) {
      unnamed.p.a().a_2().a(unnamed.ag.b(400, false));
    } else if (options[2].startsWith("2")) {
      unnamed.p.a().a_2().a(unnamed.ag.b(400));
    } else if (options[2].startsWith("3")) {
      unnamed.p.a().a_2().a(unnamed.ag.a(400, false));
    } else if (options[2].startsWith("4")) {
      unnamed.p.a().a_2().a(unnamed.ag.a(400));
    } else if (options[2].startsWith("5")) {
      unnamed.p.a().a_2().a(unnamed.ag.c(400, false));
    }

    // Загружаем картинки ресурсов.
    moneyIcon = loadImage("/ru/obritec/wap/money.png");
    stoneIcon = loadImage("/ru/obritec/wap/stone.png");
    ironIcon = loadImage("/ru/obritec/wap/iron.png");
    arborIcon = loadImage("/ru/obritec/wap/arbor.png");
    grainIcon = loadImage("/ru/obritec/wap/grain.png");
    oilIcon = loadImage("/ru/obritec/wap/oil.png");
    
    // Картинки войск.
    unit1Icon = loadImage("/ru/obritec/wap/u1_min.png");
    unit2Icon = loadImage("/ru/obritec/wap/u2_min.png");
    unit3Icon = loadImage("/ru/obritec/wap/u3_min.png");
    unit4Icon = loadImage("/ru/obritec/wap/u4_min.png");
    unit5Icon = loadImage("/ru/obritec/wap/u5_min.png");
    unit6Icon = loadImage("/ru/obritec/wap/u6_min.png");
    unit7Icon = loadImage("/ru/obritec/wap/u7_min.png");
    unit8Icon = loadImage("/ru/obritec/wap/u8_min.png");
    unit9Icon = loadImage("/ru/obritec/wap/u9_min.png");
    unit10Icon = loadImage("/ru/obritec/wap/u10_min.png");

    // Картинки moder_*.
    moder1Icon = loadImage("/ru/obritec/wap/moder_1.png");
    moder2Icon = loadImage("/ru/obritec/wap/moder_2.png");
    moder3Icon = loadImage("/ru/obritec/wap/moder_3.png");
    moder4Icon = loadImage("/ru/obritec/wap/moder_4.png");
    moder5Icon = loadImage("/ru/obritec/wap/moder_5.png");
    moder6Icon = loadImage("/ru/obritec/wap/moder_6.png");
    
    // Открываем первый экран.
    currentScreen = new MainMenuForm();
    currentScreen.e(exitCommand);
    currentScreen.a(this);
    
    listener = this;
    currentScreen.p_3();
  }
  
  public void pauseApp() {
  }
  
  /**
   * Only the socket is closed here, and a failing close is ignored so shutdown still completes.
   */
  protected void destroyApp(boolean unconditional) {
    if (socketConnection != null)
      try {
        socketConnection.close();
      } catch (Exception e) {
      }
  }
  
  /**
   * Exit is the only command handled. The identity check means another command object with the
   * same label does nothing.
   */
  public void actionPerformed(unnamed.s action) {
    if (action.a_2() == exitCommand) {
      notifyDestroyed();
    }
  }
  
  /**
   * Wraps unnamed.al.a(path) so that any exception, for example from an unreadable path, yields
   * null instead of reaching the caller.
   */
  static unnamed.al loadImage(String path) {
    try {
      return unnamed.al.a(path);
    } catch (Exception e) {
      return null;
    }
  }
  
  /**
   * Routes by prefix, so name may carry a query string after the page name: "troups_j.php?tid=5&"
   * still opens TroopPage. The first matching prefix wins, but none of the listed prefixes is a
   * prefix of another, so the order does not change the result. An unknown name leaves
   * currentScreen as it was and creates nothing. data is handed unparsed to the chosen screen's
   * constructor.
   */
  static void openPage(String name, String data) {
    if (name.startsWith("buildings/arsenal_j.php")) {
      currentScreen = new ArsenalScreen(data);
    } else if (name.startsWith("buildings/barracks_j.php")) {
      currentScreen = new BarracksScreen(data);
    } else if (name.startsWith("buildings_j.php")) {
      currentScreen = new BuilderListPage(data);
    } else if (name.startsWith("chat_j.php")) {
      currentScreen = new ChatScreen(data);
    } else if (name.startsWith("colonies_j.php")) {
      currentScreen = new ColoniesScreen(data);
    } else if (name.startsWith("buildings/fabrika_j.php")) {
      currentScreen = new BuildingPage(data);
    } else if (name.startsWith("game_java.php")) {
      currentScreen = new GameScreen(data);
    } else if (name.startsWith("buildings/guard_j.php")) {
      currentScreen = new GarrisonForm(data);
    } else if (name.startsWith("buildings/keeping_j.php")) {
      currentScreen = new BuildingForm(data);
    } else if (name.startsWith("buildings/magictower_j.php")) {
      currentScreen = new TowerBuildingScreen(data);
    } else if (name.startsWith("map_j.php")) {
      currentScreen = new MapPage(data);
    } else if (name.startsWith("messages/view_j.php")) {
      currentScreen = new MessagePage(data);
    } else if (name.startsWith("buildings/neftevxwka_j.php")) {
      currentScreen = new DerrickForm(data);
    } else if (name.startsWith("news_comments_j.php")) {
      currentScreen = new NewsPage(data);
    } else if (name.startsWith("buildings/ratusha_j.php")) {
      currentScreen = new RatushaScreen(data);
    } else if (name.startsWith("troups_j.php")) {
      currentScreen = new TroopPage(data);
    } else if (name.startsWith("buildings/university_j.php")) {
      currentScreen = new UniversityScreen(data);
    } else if (name.startsWith("buildings/village_j.php")) {
      currentScreen = new VillageScreen(data);
    } else if (name.startsWith("buildings/wall_j.php")) {
      currentScreen = new WallScreen(data);
    } else if (name.startsWith("works_j.php")) {
      currentScreen = new WorkQueueForm(data);
    } else if (name.startsWith("news_j.php")) {
      currentScreen = new NewsListForm(data);
    } else if (name.startsWith("liders_j.php")) {
      currentScreen = new LeadersForm(data);
    } else if (name.startsWith("clan_j.php")) {
      currentScreen = new ClanPage(data);
    } else if (name.startsWith("castle_j.php")) {
      currentScreen = new CastlePage(data);
    } else if (name.startsWith("shop_j.php")) {
      currentScreen = new ShopScreen(data);
    } else if (name.startsWith("help_j.php")) {
      currentScreen = new HelpScreen(data);
    }
  }
  
  /**
   * Packs items into rows bounded by container.i(). Items are read in order until the end of the
   * array or the first null, so callers fill arrays from index 0 and may leave a null tail. width
   * adds each placed item's i() plus 2, but the fit test adds only the new item's i(). Example
   * with lineWidth 100 and items of 40, 40 and 30: the first 40 gives width 42. Then 42+40=82 fits
   * and width becomes 84. Then 84+30=114 does not fit, so the first row is flushed and 30 opens a
   * second row, which is appended after the loop.
   */
  static void addItems(unnamed.e container, unnamed.r[] items) {
    int width = 0;
    int lineWidth = container.i();
    
    unnamed.e line = new unnamed.e();
    line.a(layout);
    int i = 0;
    
    while (i < items.length && items[i] != null) {
      // An item whose i() reaches lineWidth while the current row is still empty gets a row to
      // itself. width stays 0 afterwards, so the next item also starts a fresh row.
      if (items[i].i() >= lineWidth && width == 0) {
        // Если предмет широкий на всю строку и в строке пока ничего не лежит
        // - добавляем его в строку, а затем сразу в контейнер и начинаем новую строку.
        line.a_16(items[i]);
        container.a_16(line);
        line = new unnamed.e();
        line.a(layout);
      } else {
        // A non-fitting item first flushes the current row. It then either takes a row of its own
        // when it alone reaches lineWidth, or opens the next row.
        if (width + items[i].i() > lineWidth) {
          container.a_16(line);
          width = 0;
          line = new unnamed.e();
          line.a(layout);
          
          if (items[i].i() >= lineWidth) {
            line.a_16(items[i]);
            container.a_16(line);
            line = new unnamed.e();
            line.a(layout);
          } else {
            line.a_16(items[i]);
            width = width + items[i].i() + 2;
          }
        } else {
          line.a_16(items[i]);
          width = width + items[i].i() + 2;
        }
      }
      i++;
    }
    
    // width stays 0 while the open row is empty, so no empty row is appended. Rows holding a
    // single wide item were already added inside the loop.
    if (width != 0) {
      container.a_16(line);
    }
  }
  
  /**
   * Shows only the resources that are present. money is skipped when it is exactly "0", while a
   * longer text such as "05" or "150" is shown. Each count is skipped unless it is above zero.
   * Labels are packed from index 0, so addItems stops at the first unused slot: with money "0" and
   * stone 20, only one stone label is produced.
   */
  static void addResourceRow(unnamed.e container, String money, int stone, int iron, int arbor, int grainCount, int oil) {
    unnamed.r[] icons = new unnamed.r[6];
    int iconsCount = 0;
    unnamed.ah label;
    
    if (!money.startsWith("0") || money.length() > 1) {
      // Добавляем надпись с количеством денег.
      label = new unnamed.ah(moneyIcon);
      label.e(money);
      label.l(3);
      icons[0] = label;
      iconsCount++;
    }
    
    if (stone > 0) {
      // Добавляем надпись с количеством камня.
      label = new unnamed.ah(stoneIcon);
      label.e(Integer.toString(stone));
      label.l(3);
      icons[iconsCount] = label;
      iconsCount++;
    }
    
    if (iron > 0) {
      // Добавляем надпись с количеством железа.
      label = new unnamed.ah(ironIcon);
      label.e(Integer.toString(iron));
      label.l(3);
      icons[iconsCount] = label;
      iconsCount++;
    }
    
    if (arbor > 0) {
      // Добавляем надпись с количеством древесины.
      label = new unnamed.ah(arborIcon);
      label.e(Integer.toString(arbor));
      label.l(3);
      icons[iconsCount] = label;
      iconsCount++;
    }
    
    if (grainCount > 0) {
      // Добавляем надпись с количеством зерна.
      label = new unnamed.ah(grainIcon);
      label.e(Integer.toString(grainCount));
      label.l(3);
      icons[iconsCount] = label;
      iconsCount++;
    }
    
    if (oil > 0) {
      // Добавляем надпись с количеством нефти.
      label = new unnamed.ah(oilIcon);
      label.e(Integer.toString(oil));
      label.l(3);
      // The last slot needs no count increment because nothing is added after it.
      icons[iconsCount] = label;
    }
    
    addItems(container, icons);
  }
  
  /**
   * Positive counts become labels in unit order, each with the matching unit icon. Zero counts
   * leave no gap because count only advances on an add. Example: warriors 5 and warriors3 2, with
   * all others 0, give two labels, "5" with unit1Icon and "2" with unit3Icon, and addItems stops
   * at the null in slot 2. When the ten counts sum to zero or less, a single "Нет войск" label is
   * added instead.
   */
  static void addTroopRow(unnamed.e parent, int warriors, int warriors2, int warriors3, int warriors4, int warriors5, int warriors6, int warriors7, int warriors8, int warriors9, int warriors10) {
    if (warriors + warriors2 + warriors3 + warriors4 + warriors5 + warriors6 + warriors7 + warriors8 + warriors9 + warriors10 > 0) {
      // Рисуем количество войск.
      unnamed.r[] icons = new unnamed.r[10];
      int count = 0;
      
      if (warriors > 0) {
        unnamed.ah label = new unnamed.ah(unit1Icon);
        label.e(Integer.toString(warriors));
        label.l(3);
        icons[0] = label;
        count++;
      }
      
      if (warriors2 > 0) {
        unnamed.ah label = new unnamed.ah(unit2Icon);
        label.e(Integer.toString(warriors2));
        label.l(3);
        icons[count] = label;
        count++;
      }
      
      if (warriors3 > 0) {
        unnamed.ah label = new unnamed.ah(unit3Icon);
        label.e(Integer.toString(warriors3));
        label.l(3);
        icons[count] = label;
        count++;
      }
      
      if (warriors4 > 0) {
        unnamed.ah label = new unnamed.ah(unit4Icon);
        label.e(Integer.toString(warriors4));
        label.l(3);
        icons[count] = label;
        count++;
      }
      
      if (warriors5 > 0) {
        unnamed.ah label = new unnamed.ah(unit5Icon);
        label.e(Integer.toString(warriors5));
        label.l(3);
        icons[count] = label;
        count++;
      }
      
      if (warriors6 > 0) {
        unnamed.ah label = new unnamed.ah(unit6Icon);
        label.e(Integer.toString(warriors6));
        label.l(3);
        icons[count] = label;
        count++;
      }
      
      if (warriors7 > 0) {
        unnamed.ah label = new unnamed.ah(unit7Icon);
        label.e(Integer.toString(warriors7));
        label.l(3);
        icons[count] = label;
        count++;
      }
      
      if (warriors8 > 0) {
        unnamed.ah label = new unnamed.ah(unit8Icon);
        label.e(Integer.toString(warriors8));
        label.l(3);
        icons[count] = label;
        count++;
      }
      
      if (warriors9 > 0) {
        unnamed.ah label = new unnamed.ah(unit9Icon);
        label.e(Integer.toString(warriors9));
        label.l(3);
        icons[count] = label;
        count++;
      }
      
      if (warriors10 > 0) {
        unnamed.ah label = new unnamed.ah(unit10Icon);
        label.e(Integer.toString(warriors10));
        label.l(3);
        icons[count] = label;
      }
      
      addItems(parent, icons);
    } else {
      // Показываем надпись, что войск нет вообще.
      addLabel(parent, "Нет войск");
    }
  }
  
  /**
   * Always adds four labels in the fixed order study, moral, age, exp, even for zero values.
   * Unlike the resource and unit icons, these four images are loaded again through loadImage on
   * every call.
   */
  static void addStatRow(unnamed.e parent, int studyCount, int moralCount, int ageCount, int expCount) {
    unnamed.r[] items = new unnamed.r[4];
    
    // Рисуем обучение.
    unnamed.ah study = new unnamed.ah(loadImage("/ru/obritec/wap/study.png"));
    study.e(Integer.toString(studyCount));
    study.l(3);
    items[0] = study;
    
    // Рисуем мораль.
    unnamed.ah moral = new unnamed.ah(loadImage("/ru/obritec/wap/moral.png"));
    moral.e(Integer.toString(moralCount));
    moral.l(3);
    items[1] = moral;
    
    // Рисуем возраст.
    unnamed.ah age = new unnamed.ah(loadImage("/ru/obritec/wap/age.png"));
    age.e(Integer.toString(ageCount));
    age.l(3);
    items[2] = age;
    
    // Рисуем стаж.
    unnamed.ah exp = new unnamed.ah(loadImage("/ru/obritec/wap/exp.png"));
    exp.e(Integer.toString(expCount));
    exp.l(3);
    items[3] = exp;
    
    addItems(parent, items);
  }
  
  /**
   * Builds a two-word artefact name: a material adjective chosen from bonus, then an item name
   * chosen from type. The type groups pick the masculine, neuter, feminine or plural ending so the
   * adjective agrees with the item. Bonus 1 to 4 give stone, iron, bronze and gold, and any other
   * bonus, including 0, gives diamond. Example: bonus 2 with type 3 returns "железная стрела
   * лучника". Type 23 and any unlisted type share the last item name, but only 23 takes the
   * masculine adjective; other unlisted types get the plural form.
   */
  static String troopName(int bonus, int type) {
    String bonusName;
    if (type == 1 || type == 5 || type == 7 || type == 8 || type == 10 || type == 11 || type == 12 || type == 13 || type == 14 || type == 16 || type == 17 || type == 18 || type == 19 || type == 23) {
      bonusName = bonus == 1 ? "каменный" : bonus == 2 ? "железный" : bonus == 3 ? "бронзовый" : bonus == 4 ? "золотой" : "бриллиантовый";
    } else if (type == 2 || type == 4 || type == 6 || type == 9) {
      bonusName = bonus == 1 ? "каменное" : bonus == 2 ? "железное" : bonus == 3 ? "бронзовое" : bonus == 4 ? "золотое" : "бриллиантовое";
    } else if (type == 3 || type == 15 || type == 21 || type == 22) {
      bonusName = bonus == 1 ? "каменная" : bonus == 2 ? "железная" : bonus == 3 ? "бронзовая" : bonus == 4 ? "золотая" : "бриллиантовая";
    } else {
      bonusName = bonus == 1 ? "каменные" : bonus == 2 ? "железные" : bonus == 3 ? "бронзовые" : bonus == 4 ? "золотые" : "бриллиантовые";
    }
    
    String name = type == 1 ? "меч пехотинца" : type == 2 ? "копье кавалериста" : type == 3 ? "стрела лучника" : type == 4 ? "ядро пушки" : type == 5 ? "доспех подрывника" : type == 6 ? "крыло самолета" : type == 7 ? "посох волшебника" : type == 8 ? "танковый снаряд" : type == 9 ? "сердце воина" : type == 10 ? "шлем короля" : type == 11 ? "орден мужества" : type == 12 ? "топор варвара" : type == 13 ? "глаз безумия" : type == 14 ? "арбалет стрелка" : type == 15 ? "броня тигра" : type == 16 ? "щит ярости" : type == 17 ? "лист брони" : type == 18 ? "посох энергии" : type == 19 ? "кулак ярости" : type == 20 ? "латы благородства" : type == 21 ? "налоговая плашка" : type == 22 ? "сумка деда мороза" : "амулет превосходства";
    return bonusName + " " + name;
  }
  
  /**
   * Formats one artefact effect as one or more "+N ..." lines joined by newlines. plus only
   * decides whether a '%' follows each number. With name 1, perOne 5, percent 10 and plus 1, the
   * result is "+5% к скорости атаки пехотинцев" and "+10% к силе атаки пехотинцев" on two lines;
   * with plus 0 it is the same text without '%'. Codes 9 to 12, 14, 19 and any unlisted code use
   * only perOne. 13 subtracts percent. 16 prints perOne twice, then percent twice with minus
   * signs. 18 prints a multiplier and never adds '%'.
   */
  static String effectText(int name, int perOne, int percent, int plus) {
    String text;
    String firstDescr = Integer.toString(perOne);
    String secondDescr = Integer.toString(percent);
    String plusMinusFirst;
    String plusMinusSecond;
    
    if (plus == 0) {
      plusMinusFirst = "";
      plusMinusSecond = "";
    } else {
      plusMinusFirst = "%";
      plusMinusSecond = "%";
    }
    
    if (name == 1) {
      text = "+" + firstDescr + plusMinusFirst + " к скорости атаки пехотинцев\n" + "+" + secondDescr + plusMinusSecond + " к силе атаки пехотинцев";
    } else if (name == 2) {
      text = "+" + firstDescr + plusMinusFirst + " к скорости атаки кавалеристов\n" + "+" + secondDescr + plusMinusSecond + " к силе атаки кавалеристов";
    } else if (name == 3) {
      text = "+" + firstDescr + plusMinusFirst + " к скорости атаки стрелков\n" + "+" + secondDescr + plusMinusSecond + " к силе атаки стрелков";
    } else if (name == 4) {
      text = "+" + firstDescr + plusMinusFirst + " к маневренности пушек\n" + "+" + secondDescr + plusMinusSecond + " к мощности пушек";
    } else if (name == 5) {
      text = "+" + firstDescr + plusMinusFirst + " к маневренности подрывников\n" + "+" + secondDescr + plusMinusSecond + " к мощности подрывников";
    } else if (name == 6) {
      text = "+" + firstDescr + plusMinusFirst + " к маневренности самолетов\n" + "+" + secondDescr + plusMinusSecond + " к мощности самолетов";
    } else if (name == 7) {
      text = "+" + firstDescr + plusMinusFirst + " к знаниям магов\n" + "+" + secondDescr + plusMinusSecond + " к силе магии магов";
    } else if (name == 8) {
      text = "+" + firstDescr + plusMinusFirst + " к маневренности танков\n" + "+" + secondDescr + plusMinusSecond + " к мощности танков";
    } else if (name == 9) {
      text = "+" + firstDescr + plusMinusFirst + " к жизни пехотинцев, кавалеристов, стрелков";
    } else if (name == 10) {
      text = "+" + firstDescr + plusMinusFirst + " к навыку генерала";
    } else if (name == 11) {
      text = "+" + firstDescr + plusMinusFirst + " к морали генерала";
    } else if (name == 12) {
      text = "+" + firstDescr + plusMinusFirst + " к повреждениям пехотинцев";
    } else if (name == 13) {
      text = "+" + firstDescr + plusMinusFirst + " к морали генерала\n" + "-" + secondDescr + plusMinusSecond + " к навыку генерала";
    } else if (name == 14) {
      text = "+" + firstDescr + plusMinusFirst + " к повреждениям стрелков";
    } else if (name == 15) {
      text = "+" + firstDescr + plusMinusFirst + " к повреждениям танков\n" + "+" + secondDescr + plusMinusSecond + " к жизни танков";
    } else if (name == 16) {
      text = "+" + firstDescr + plusMinusFirst + " к скорости атаки стрелков\n" + "+" + firstDescr + plusMinusFirst + " к силе атаки стрелков\n" + "-" + secondDescr + plusMinusSecond + " к маневренности подрывников\n" + "-" + secondDescr + plusMinusSecond + " к мощности подрывников";
    } else if (name == 17) {
      text = "+" + firstDescr + plusMinusFirst + " к маневренности пушек и самолетов\n" + "+" + secondDescr + plusMinusSecond + " к мощности пушек и самолетов";
    } else if (name == 18) {
      text = "в " + firstDescr + " раз больше повреждения магов против техники";
    } else if (name == 19) {
      text = "+" + firstDescr + plusMinusFirst + " к повреждениям всех видов войск";
    } else {
      text = "+" + firstDescr + plusMinusFirst + " к жизни всех видов войск";
    }
    
    return text;
  }
  
  /**
   * Expects prevNext as '?'-separated entries of the form id*type*bonus, and does nothing when the
   * text holds no '*'. Each entry with a non-empty type field becomes a link titled by
   * troopName(bonus, type) that points to "artinfo_j.php?id=<id>&". A ", " label follows each link
   * unless its entry is the last one. Links go to even slots and separators to odd slots of an
   * array twice the entry count, so addItems meets them in order. Example: "7*3*2?9*1*4" gives a
   * link for id 7, ", ", then a link for id 9.
   */
  static void addLinks(unnamed.e container, String prevNext, unnamed.aa listener) {
    if (prevNext.indexOf("*") > -1) {
      String[] chunks = split(prevNext, "?");
      String[] data;
      unnamed.r[] items = new unnamed.r[chunks.length + chunks.length];
      int count = 0;
      
      int i = 0;
      for (i = 0; i < chunks.length; i++) {
        data = split(chunks[i], "*");
        if (data[1].length() >= 1) {
          items[count << 1] = createLink(listener, troopName(Integer.parseInt(data[2]), Integer.parseInt(data[1])), "artinfo_j.php?id=" + data[0] + "&");
          
          if (i + 1 < chunks.length) {
            items[(count << 1) + 1] = new unnamed.ah(", ");
          }
          
          count++;
        }
      }
      
      addItems(container, items);
    }
  }
  
  // Добавляет описания объектов (отряды, государства, колонии и т.п.) в переданный контейнер.
  static void addReports(unnamed.e container, String report, unnamed.aa listener, unnamed.bn action, String title) {
    // Режим: 0 - по умолчанию, 1 - "*M", 2 - "from=" (ссылки на карту), 3 - "c=" (ссылки на замок).
    int state = 0;
    // messageIndex marks the page treated as current for the header labels: page 10 under a "*M"
    // title and page 2 otherwise.
    int messageIndex = 2;
    
    if (title.startsWith("*M")) {
      state = 1;
      messageIndex = 10;
    } else if (title.startsWith("from=")) {
      state = 2;
      messageIndex = 2;
    } else if (title.startsWith("c=")) {
      state = 3;
      messageIndex = 2;
    }
    
    // report is split into pages on '^', each page into descriptions on '*', and each description
    // into fields on '?'. Empty pages and empty descriptions are skipped entirely, so an empty
    // page gets no header row either.
    String[] pages = split(report, "^");
    
    // Проходим по всем частям.
    int j = 0;
    for (j = 0; j < pages.length; j++) {
      if (pages[j].length() >= 1) {
        String[] chunks;
        
        // Each non-empty page gets a header showing its distance from messageIndex. With
        // messageIndex 2, pages 0 to 4 are labelled "<<<2<<<", "<<<1<<<", "<<<0>>>", ">>>1>>>" and
        // ">>>2>>>". All headers share the same action.
        if (j < messageIndex) {
          // Заголовок для части до текущей.
          addButtonRow(container, "<<<" + Integer.toString(messageIndex - j) + "<<<", action);
        } else if (j == messageIndex) {
          // Заголовок текущей части.
          addButtonRow(container, "<<<0>>>", action);
        } else {
          // Заголовок для части после текущей.
          addButtonRow(container, ">>>" + Integer.toString(j - messageIndex) + ">>>", action);
        }
        
        // Разбиваем часть на описания.
        chunks = split(pages[j], "*");
        String[] data;
        
        // Разбираем описания.
        int k = 0;
        for (k = 0; k < chunks.length; k++) {
          if (chunks[k].length() >= 1) {
            // Fields are data[0] type, data[1] id, data[2] the 'Y' own flag, data[3] the name and
            // data[4] an extra flag. Types 9 and 10 read their text from data[2] instead, and for
            // an own state data[3] is a flag. A type starting with 'E' marks an empty slot; any
            // other type must parse as an integer or parseInt throws.
            data = split(chunks[k], "?");
            
            if (!data[0].startsWith("E")) {
              // Определяем тип описания.
              int type = Integer.parseInt(data[0]);
              
              // Это описание отряда?
              boolean descrTroop = type == 1 || type == 4 || type == 5 || type == 6 || type == 8 || type == 13 || type == 15 || type == 16 || type == 17;
              
              // Types 1, 4, 5, 6, 8, 13, 15, 16 and 17 all describe a troop. Types 4 and 13 have
              // captions only in the foreign-troop table, so for an own troop of those types only
              // ": " precedes the link.
              if (descrTroop) {
                // Описание одного отряда войск.
                
                if (data[2].startsWith("Y")) {
                  // Описание собственного отряда.
                  String text = "";
                  
                  if (type == 1) {
                    text = "Ваш отряд";
                  } else if (type == 5) {
                    text = "Ваш отряд в охране государства";
                  } else if (type == 6) {
                    text = "Ваш отряд в атаке государства";
                  } else if (type == 8) {
                    text = "Ваш окопавшийся отряд";
                  } else if (type == 15) {
                    text = "Ваш отряд в атаке крепости";
                  } else if (type == 16) {
                    text = "Ваш отряд в защите крепости";
                  } else if (type == 17) {
                    text = "Ваш отряд в защите укрепления";
                  }
                  // 0 - тип, 1 - id
                  if (state == 0) {
                    addItems(container, new unnamed.r[] { new unnamed.ah(text + ": "), createLink(listener, data[3], "troups_j.php?tid=" + data[1] + "&") });
                    
                    // Если войска можно передать - добавляем ссылку для передачи.
                    if (data[4].startsWith("Y")) {
                      addItems(container, new unnamed.r[] { createLink(listener, "Передать войска", "troups_j.php?m=give&tid=" + title + "&etid=" + data[1] + "&") });
                    }
                  } else {
                    addItems(container, new unnamed.r[] { new unnamed.ah(text + ": "), createLink(listener, data[3], "troups_j.php?tid=" + data[1] + "&") });
                  }
                } else {
                  String text = "";
                  
                  if (type == 1) {
                    text = "Отряд";
                  } else if (type == 4) {
                    text = "Застава";
                  } else if (type == 5) {
                    text = "Отряд в охране государства";
                  } else if (type == 6) {
                    text = "Отряд в атаке государства";
                  } else if (type == 8) {
                    text = "Окопавшийся отряд";
                  } else if (type == 13) {
                    text = "Разбойники";
                  } else if (type == 15) {
                    text = "Отряд в атаке крепости";
                  } else if (type == 16) {
                    text = "Отряд в защите крепости";
                  } else if (type == 17) {
                    text = "Отряд в защите укрепления";
                  }
                  
                  // otn is always the page index minus 2, whatever messageIndex is, so page 10
                  // under a "*M" title would still send otn=8. In modes 2 and 3, title is inserted
                  // as-is directly before "otn=" or "etid=". Any '&' between them must therefore
                  // already end title.
                  if (state == 0) {
                    // data[0] - тип, data[1] - id, data[3] - название.
                    addItems(container, new unnamed.r[] { new unnamed.ah(text + ": "), createLink(listener, data[3], "troups_j.php?m=viewtroup&tid=" + title + "&" + "otn=" + Integer.toString(j - 2) + "&etid=" + data[1] + "&") });
                  } else if (state == 1) {
                    // Только название, без ссылки.
                    addItems(container, new unnamed.r[] { new unnamed.ah(text + ": " + data[3]) });
                  } else if (state == 2) {
                    // Карта.
                    addItems(container, new unnamed.r[] { new unnamed.ah(text + ": "), createLink(listener, data[3], "map_j.php?m=viewtroup&" + title + "otn=" + Integer.toString(j - 2) + "&" + "etid=" + data[1] + "&") });
                  } else {
                    // Замок.
                    addItems(container, new unnamed.r[] { new unnamed.ah(text + ": "), createLink(listener, data[3], "castle_j.php?m=viewtroup&" + title + "etid=" + data[1] + "&") });
                  }
                }
              } else if (type == 2) {
                // Описание государства.
                
                if (data[2].startsWith("Y")) {
                  // Свое государство. Просто выводим его имя.
                  addLabel(container, "Ваше государство: " + stateName);
                  
                  // For an own state, a move link is added only in mode 0 and only when the
                  // data[3] flag starts with 'Y'.
                  if (state == 0 && data[3].startsWith("Y")) {
                    // Перемещение отряда.
                    addItems(container, new unnamed.r[] { createLink(listener, "Переместить отряд", "troups_j.php?m=move&tid=" + title + "&") });
                  }
                } else {
                  // A foreign state gets a link to its neighbour page only in modes 0, 2 and 3,
                  // and only when data[4] does not start with 'N'. Under a "*M" title the name is
                  // plain text.
                  if (state == 0 || state == 2 || state == 3) {
                    // Для соседнего государства добавляем ссылку.
                    if (data[4].startsWith("N")) {
                      addLabel(container, "Государство: " + data[3] + " (не соседнее)");
                    } else {
                      addItems(container, new unnamed.r[] { new unnamed.ah("Государство: "), createLink(listener, data[3], "buildings/ratusha_j.php?m=neighbours&" + "n=info&" + "neighbour=" + data[1] + "&") });
                    }
                  } else {
                    // Просто показываем название государства.
                    addLabel(container, "Государство: " + data[3]);
                  }
                }
              } else if (type == 3) {
                // Описание колонии.
                // data[0] - тип, data[1] - id, data[2] - собственная или нет, data[3] - имя.
                
                if (data[2].startsWith("Y")) {
                  // Ваша колония - всегда позволяет просматривать.
                  addItems(container, new unnamed.r[] { new unnamed.ah("Ваша колония: "), createLink(listener, data[3], "colonies_j.php?cid=" + data[1] + "&") });
                  
                  // For an own colony, data[4] is the move flag, and the move link appears only in
                  // mode 0.
                  if (state == 0 && data[4].startsWith("Y")) {
                    addItems(container, new unnamed.r[] { createLink(listener, "Переместить отряд", "troups_j.php?m=move&tid=" + title + "&") });
                  }
                } else {
                  // A foreign colony links into troops in mode 0 and to the map in mode 2; in
                  // modes 1 and 3 it is plain text.
                  if (state == 0) {
                    // ecid - id колонии.
                    addItems(container, new unnamed.r[] { new unnamed.ah("Колония: "), createLink(listener, data[3], "troups_j.php?m=viewcln&" + "otn=" + Integer.toString(j - 2) + "&" + "ecid=" + data[1] + "&" + "tid=" + title + "&") });
                  } else if (state == 1 || state == 3) {
                    addLabel(container, "Колония: " + data[3]);
                  } else {
                    // Карта.
                    addItems(container, new unnamed.r[] { new unnamed.ah("Колония: "), createLink(listener, data[3], "map_j.php?m=viewcln&" + title + "otn=" + Integer.toString(j - 2) + "&" + "ecid=" + data[1] + "&") });
                  }
                }
              } else if (type == 7) {
                // Руины государства. Позволяем основывать колонию.
                addLabel(container, "Руины государства");
                
                // Ruins offer founding a colony only in mode 0, where title fills the tid
                // parameter.
                if (state == 0) {
                  addItems(container, new unnamed.r[] { createLink(listener, "Основать колонию", "troups_j.php?m=makecolony&" + "tid=" + title + "&") });
                }
              } else if (type == 9) {
                // Замок.
                addLabel(container, "Замок: " + data[2]);
              } else if (type == 10) {
                // Крепость государства.
                if (data.length > 2) {
                  // A fortress description with only type and id fields is shown as free. A third
                  // field is taken as the owning state's name.
                  addLabel(container, "Крепость государства " + data[2]);
                } else {
                  addLabel(container, "Свободная крепость");
                }
              } else if (type == 11) {
                // Врата.
                addLabel(container, "Врата с вопросом");
              } else if (type == 12) {
                // Портал.
                addLabel(container, "Портал");
                
                if (state == 0) {
                  // Portal links appear only in mode 0 and only when data[2] starts with 'Y'. Both
                  // links reuse title as tid.
                  if (data[2].startsWith("Y")) {
                    // m=portal - войти в портал, m=portal_att - атаковать портал.
                    addItems(container, new unnamed.r[] { createLink(listener, "Войти", "troups_j.php?m=portal&" + "tid=" + title + "&") });
                    addItems(container, new unnamed.r[] { createLink(listener, "Атаковать", "troups_j.php?m=portal_att&" + "tid=" + title + "&") });
                  }
                }
              } else if (type == 14) {
                // Укрепление.
                if (data[2].startsWith("Y")) {
                  // For a fortification, data[3] holds the level shown after the caption.
                  addLabel(container, "Ваше укрепление уровня " + data[3]);
                } else {
                  addLabel(container, "Укрепление уровня " + data[3]);
                }
              }
            } else {
              // Если тип начинается с "E" - описание пустое.
              addLabel(container, "Пусто");
            }
          }
        }
      }
    }
  }
  
  /**
   * Codes 0 to 8 map to unit names. 9 and any other value, including negatives, return
   * "пулеметчики".
   */
  static String unitTypeName(int unitType) {
    if (unitType == 0) {
      return "пехотинцы";
    } else if (unitType == 1) {
      return "кавалеристы";
    } else if (unitType == 2) {
      return "стрелки";
    } else if (unitType == 3) {
      return "пушки";
    } else if (unitType == 4) {
      return "подрывники";
    } else if (unitType == 5) {
      return "самолеты";
    } else if (unitType == 6) {
      return "маги";
    } else if (unitType == 7) {
      return "танки";
    } else if (unitType == 8) {
      return "зенитные орудия";
    } else {
      return "пулеметчики";
    }
  }
  
  /**
   * The parameter named layout hides the static layout field, so the label goes into the caller's
   * container. createLabel uses the same constructor values and set-up calls, but builds a
   * DetachedLabelArea and returns it without adding it anywhere.
   */
  static void addLabel(unnamed.e layout, String name) {
    unnamed.x message = new LabelArea(1, 30, 131072);
    message.a_11().a((unnamed.ax)null);
    message.g(false);
    message.n(true);
    message.a(name);
    layout.a_16(message);
  }
  
  /**
   * Returns the label so the caller can place it, for example inside an items array passed to
   * addItems.
   */
  static unnamed.x createLabel(String name) {
    unnamed.x message = new DetachedLabelArea(1, 30, 131072);
    message.a_11().a((unnamed.ax)null);
    message.g(false);
    message.n(true);
    message.a(name);
    return message;
  }
  
  /**
   * Uses HintArea and calls d(false) and h(false) where addLabel calls g(false). The constructor
   * values and text handling are the same as addLabel.
   */
  static void addHint(unnamed.e layout, String text) {
    unnamed.x message = new HintArea(1, 30, 131072);
    message.d(false);
    message.h(false);
    message.a_11().a((unnamed.ax)null);
    message.n(true);
    message.a(text);
    layout.a_16(message);
  }
  
  /**
   * Set up like addHint but on a ButtonRowArea, and the same action object is passed to both
   * b(...) and a(...) before the text is set. addReports builds its page headers with this.
   */
  static void addButtonRow(unnamed.e layout, String text, unnamed.bn action) {
    unnamed.x message = new ButtonRowArea(1, 30, 131072);
    message.d(false);
    message.h(false);
    message.a_11().a((unnamed.ax)null);
    message.n(true);
    message.b(action);
    message.a(action);
    message.a(text);
    layout.a_16(message);
  }
  
  /**
   * Callers pass relative page URLs that end with '&'. Every link gets l(false) and the listener
   * before its URL.
   */
  static UrlCommand createLink(unnamed.aa listener, String text, String url) {
    UrlCommand link = new UrlCommand(text);
    link.l(false);
    link.a(listener);
    link.a(url);
    return link;
  }
  
  // Разбивает строку на части по разделителю.
  static String[] split(String original, String separator) {
    // Empty pieces are kept, including leading and trailing ones: split("a**b", "*") gives ["a",
    // "", "b"], split("a*", "*") gives ["a", ""] and split("", "*") gives [""]. For a non-empty
    // separator, the result has one element more than the number of separator occurrences. A null
    // original returns null instead of an array.
    Vector nodes = new Vector();
    String[] result = null;
    String rest = original;
    int index;
    int sepLen;
    
    if (rest != null) {
      index = rest.indexOf(separator);
      sepLen = separator.length();
      
      while (index > -1) {
        if (index != 0) {
          nodes.addElement(rest.substring(0, index));
          rest = rest.substring(index + sepLen);
          index = rest.indexOf(separator);
        } else {
          nodes.addElement("");
          rest = rest.substring(index + sepLen);
          index = rest.indexOf(separator);
        }
      }
      
      // Whatever follows the last separator, possibly empty, becomes the final piece.
      nodes.addElement(rest);
      
      // Конвертируем вектор в массив строк.
      result = new String[nodes.size()];
      int i = 0;
      for(i = 0; i < nodes.size(); i++) {
        result[i] = nodes.elementAt(i).toString();
      }
    }
    
    return result;
  }
  
  // Возвращает название ресурса по его внутреннему имени.
  static String resourceName(String name) {
    // Any name not starting with money, stone, iron, arbor or grain is treated as oil and returns
    // "нефти". resourceGenitive returns the same words but has its own unknown-resource text.
    if (name.startsWith("money")) {
      return "денег";
    } else if (name.startsWith("stone")) {
      return "камня";
    } else if (name.startsWith("iron")) {
      return "железа";
    } else if (name.startsWith("arbor")) {
      return "дерева";
    } else if (name.startsWith("grain")) {
      return "зерна";
    } else {
      return "нефти";
    }
  }
  
  // Возвращает название здания по его номеру.
  static String buildingName(String buildingId) {
    // The first character of buildingId is dropped and the rest parsed as a number, so an id like
    // "x13" gives 13 and "Нефтевышка". A non-numeric remainder throws NumberFormatException, and
    // numbers outside 1 to 17 give "Ошибка".
    switch (Integer.parseInt(buildingId.substring(1))) {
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
  
  // Возвращает название исследования по его имени.
  static String researchName(String name) {
    // "artefakt" is tested before "art" because every "artefakt" name also starts with "art". With
    // the tests swapped, archaeology would map to the unknown-artefact text.
    if (name.startsWith("arbor_making")) {
      return "производство древесины";
    } else if (name.startsWith("grain_making")) {
      return "производство зерна";
    } else if (name.startsWith("stone_making")) {
      return "производство камня";
    } else if (name.startsWith("iron_making")) {
      return "производство железа";
    } else if (name.startsWith("oil_making")) {
      return "добыча нефти";
    } else if (name.startsWith("forest_adding")) {
      return "выращивание лесов";
    } else if (name.startsWith("science")) {
      return "научный уровень";
    } else if (name.startsWith("plotn_people")) {
      return "плотность населения";
    } else if (name.startsWith("plotn_wariors")) {
      return "плотность войска";
    } else if (name.startsWith("people_adding")) {
      return "прирост населения";
    } else if (name.startsWith("atomic")) {
      return "атомная бомба";
    } else if (name.startsWith("mountains_max")) {
      return "прочность шахт";
    } else if (name.startsWith("forest_max")) {
      return "сохранение лесов";
    } else if (name.startsWith("demontaj")) {
      return "демонтаж зданий";
    } else if (name.startsWith("artefakt")) {
      return "археология";
    } else if (name.startsWith("art")) {
      return "неизвестный артефакт";
    } else {
      return "неизвестная науке наука";
    }
  }
  
  // Возвращает название исследования по его букве.
  static String researchTitleByCode(String name) {
    // Letters A to P follow the same order as researchKeyByLetter, so one letter yields both the
    // title here and the matching key there. Other letters give the unknown-science text.
    if (name.startsWith("A")) {
      return "производство древесины";
    } else if (name.startsWith("B")) {
      return "производство зерна";
    } else if (name.startsWith("C")) {
      return "производство камня";
    } else if (name.startsWith("D")) {
      return "производство железа";
    } else if (name.startsWith("E")) {
      return "добыча нефти";
    } else if (name.startsWith("F")) {
      return "выращивание лесов";
    } else if (name.startsWith("G")) {
      return "научный уровень";
    } else if (name.startsWith("H")) {
      return "плотность населения";
    } else if (name.startsWith("I")) {
      return "плотность войска";
    } else if (name.startsWith("J")) {
      return "прирост населения";
    } else if (name.startsWith("K")) {
      return "атомная бомба";
    } else if (name.startsWith("L")) {
      return "прочность шахт";
    } else if (name.startsWith("M")) {
      return "сохранение лесов";
    } else if (name.startsWith("N")) {
      return "демонтаж зданий";
    } else if (name.startsWith("O")) {
      return "археология";
    } else if (name.startsWith("P")) {
      return "неизвестный артефакт";
    } else {
      return "неизвестная науке наука";
    }
  }
  
  // Возвращает ключ исследования по его букве.
  static String researchKeyByLetter(String letter) {
    // Unknown letters return "h", which matches none of the prefixes researchName recognises, so
    // its fallback text applies.
    if (letter.startsWith("A")) {
      return "arbor_making";
    } else if (letter.startsWith("B")) {
      return "grain_making";
    } else if (letter.startsWith("C")) {
      return "stone_making";
    } else if (letter.startsWith("D")) {
      return "iron_making";
    } else if (letter.startsWith("E")) {
      return "oil_making";
    } else if (letter.startsWith("F")) {
      return "forest_adding";
    } else if (letter.startsWith("G")) {
      return "science";
    } else if (letter.startsWith("H")) {
      return "plotn_people";
    } else if (letter.startsWith("I")) {
      return "plotn_wariors";
    } else if (letter.startsWith("J")) {
      return "people_adding";
    } else if (letter.startsWith("K")) {
      return "atomic";
    } else if (letter.startsWith("L")) {
      return "mountains_max";
    } else if (letter.startsWith("M")) {
      return "forest_max";
    } else if (letter.startsWith("N")) {
      return "demontaj";
    } else if (letter.startsWith("O")) {
      return "artefakt";
    } else if (letter.startsWith("P")) {
      return "art";
    } else {
      return "h";
    }
  }
  
  // Возвращает ключ войск по его цифре.
  static String troopKeyByDigit(String digit) {
    // Digits count from zero while the key suffixes start at 2, so "0" maps to "wariors", "1" to
    // "wariors_2" and "9" to "wariors_10". "S" selects scientists, and anything else gives "h".
    if (digit.startsWith("0")) {
      return "wariors";
    } else if (digit.startsWith("1")) {
      return "wariors_2";
    } else if (digit.startsWith("2")) {
      return "wariors_3";
    } else if (digit.startsWith("3")) {
      return "wariors_4";
    } else if (digit.startsWith("4")) {
      return "wariors_5";
    } else if (digit.startsWith("5")) {
      return "wariors_6";
    } else if (digit.startsWith("6")) {
      return "wariors_7";
    } else if (digit.startsWith("7")) {
      return "wariors_8";
    } else if (digit.startsWith("8")) {
      return "wariors_9";
    } else if (digit.startsWith("9")) {
      return "wariors_10";
    } else if (digit.startsWith("S")) {
      return "scientists";
    } else {
      return "h";
    }
  }
  
  // Возвращает название открытия по его коду.
  static String secretBonusName(String id) {
    // Only the first four characters have to match, so longer codes with these prefixes map to the
    // same discovery.
    if (id.startsWith("STLI")) {
      return "стальная арматура";
    } else if (id.startsWith("PERJ")) {
      return "переплавка железа";
    } else if (id.startsWith("DOLG")) {
      return "эликсир долголетия";
    } else if (id.startsWith("BERS")) {
      return "берсерк";
    } else if (id.startsWith("PERN")) {
      return "перекачка нефти";
    } else if (id.startsWith("PRIV")) {
      return "прививка от чумы";
    } else if (id.startsWith("VTOR")) {
      return "вторичная переработка дерева";
    } else if (id.startsWith("SCOO")) {
      return "школа генералов";
    } else {
      return "неизвестное открытие";
    }
  }
  
  // Возвращает название ресурса (именительный падеж).
  static String resourceByPrefix(String prefix) {
    // Uses the same prefixes as resourceGenitive, but returns the nominative form.
    if (prefix.startsWith("money")) {
      return "деньги";
    } else if (prefix.startsWith("stone")) {
      return "камень";
    } else if (prefix.startsWith("iron")) {
      return "железо";
    } else if (prefix.startsWith("arbor")) {
      return "дерево";
    } else if (prefix.startsWith("grain")) {
      return "зерно";
    } else if (prefix.startsWith("oil")) {
      return "нефть";
    } else {
      return "неизвестный ресурс";
    }
  }
  
  // Возвращает название ресурса (родительный падеж).
  static String resourceGenitive(String prefix) {
    if (prefix.startsWith("money")) {
      return "денег";
    } else if (prefix.startsWith("stone")) {
      return "камня";
    } else if (prefix.startsWith("iron")) {
      return "железа";
    } else if (prefix.startsWith("arbor")) {
      return "дерева";
    } else if (prefix.startsWith("grain")) {
      return "зерна";
    } else if (prefix.startsWith("oil")) {
      return "нефти";
    } else {
      return "неизвестного ресурса";
    }
  }
  
  // Возвращает название работы по её букве.
  static String constructionByLetter(String letter) {
    // Each letter names the work whose key buildingKeyByLetter returns for the same letter. For
    // example, 'G' gives the derrick construction here and "neftevxwka" there.
    if (letter.startsWith("A")) {
      return "добыча древесины";
    } else if (letter.startsWith("B")) {
      return "добыча камня";
    } else if (letter.startsWith("C")) {
      return "добыча железа";
    } else if (letter.startsWith("D")) {
      return "выращивание зерна";
    } else if (letter.startsWith("E")) {
      return "строительство Деревни";
    } else if (letter.startsWith("F")) {
      return "строительство Стены";
    } else if (letter.startsWith("G")) {
      return "строительство Нефтевышки";
    } else if (letter.startsWith("H")) {
      return "строительство Ратуши";
    } else if (letter.startsWith("I")) {
      return "строительство Цитадели";
    } else if (letter.startsWith("J")) {
      return "строительство Казарм";
    } else if (letter.startsWith("K")) {
      return "строительство Дома войны";
    } else if (letter.startsWith("L")) {
      return "строительство Фабрики";
    } else if (letter.startsWith("M")) {
      return "строительство Завода";
    } else if (letter.startsWith("N")) {
      return "строительство Университета";
    } else if (letter.startsWith("O")) {
      return "строительство Научного центра";
    } else if (letter.startsWith("P")) {
      return "строительство Башни магов";
    } else if (letter.startsWith("R")) {
      return "строительство Города магов";
    } else if (letter.startsWith("Q")) {
      return "строительство Хранилища";
    } else if (letter.startsWith("S")) {
      return "строительство Рынка";
    } else if (letter.startsWith("T")) {
      return "строительство Арсенала";
    } else if (letter.startsWith("U")) {
      return "строительство Оружейной палаты";
    } else {
      return "неизвестная работа";
    }
  }
  
  // Возвращает имя здания по его начальной букве.
  static String buildingKeyByLetter(String letter) {
    // A to D give resource keys, matching the gathering works in constructionByLetter. Any
    // unlisted letter gives "hz".
    if (letter.startsWith("A")) {
      return "arbor";
    } else if (letter.startsWith("B")) {
      return "stone";
    } else if (letter.startsWith("C")) {
      return "iron";
    } else if (letter.startsWith("D")) {
      return "grain";
    } else if (letter.startsWith("E")) {
      return "village";
    } else if (letter.startsWith("F")) {
      return "wall";
    } else if (letter.startsWith("G")) {
      return "neftevxwka";
    } else if (letter.startsWith("H")) {
      return "ratusha";
    } else if (letter.startsWith("I")) {
      return "citadel";
    } else if (letter.startsWith("J")) {
      return "barracks";
    } else if (letter.startsWith("K")) {
      return "warhouse";
    } else if (letter.startsWith("L")) {
      return "fabrika";
    } else if (letter.startsWith("M")) {
      return "zavod";
    } else if (letter.startsWith("N")) {
      return "university";
    } else if (letter.startsWith("O")) {
      return "scientificcenter";
    } else if (letter.startsWith("P")) {
      return "magictower";
    } else if (letter.startsWith("R")) {
      return "gorodmagov";
    } else if (letter.startsWith("Q")) {
      return "keeping";
    } else if (letter.startsWith("S")) {
      return "market";
    } else if (letter.startsWith("T")) {
      return "arsenal";
    } else if (letter.startsWith("U")) {
      return "orujpalata";
    } else {
      return "hz";
    }
  }
  
  // Возвращает имя страницы для здания, на которое можно зайти.
  static String buildingPageByCode(String buildingCode) {
    // Paired buildings share one page: 1 and 2 open ratusha_j.php, 14 and 15 open fabrika_j.php,
    // and so on. Numbers outside 1 to 17 return game.php. The names carry no directory, while
    // openPage recognises these pages only under a "buildings/" prefix.
    switch (Integer.parseInt(buildingCode.substring(1))) {
      case 1:
      case 2:
        return "ratusha_j.php";
      case 3:
      case 4:
        return "barracks_j.php";
      case 5:
      case 6:
        return "keeping_j.php";
      case 7:
        return "village_j.php";
      case 8:
        return "wall_j.php";
      case 9:
      case 10:
        return "university_j.php";
      case 11:
      case 12:
        return "magictower_j.php";
      case 13:
        return "neftevxwka_j.php";
      case 14:
      case 15:
        return "fabrika_j.php";
      case 16:
      case 17:
        return "arsenal_j.php";
      default:
        return "game.php";
    }
  }
  
  // Возвращает имя здания по его номеру: 13 -> neftevxwka.
  static String buildingKeyByCode(String buildingCode) {
    // Uses the same numbering as buildingName but returns the internal key. Unknown numbers fall
    // back to "ratusha" rather than an error value.
    switch (Integer.parseInt(buildingCode.substring(1))) {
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
  
  // Возвращает имя здания по его номеру, парные здания сводятся к одному: 2 -> ratusha.
  static String buildingKeyByLevel(String buildingCode) {
    // Collapses each pair to the key of the page it shares in buildingPageByCode, so 14 and 15
    // both give "fabrika". Unknown numbers give "ratusha", not game.php.
    switch (Integer.parseInt(buildingCode.substring(1))) {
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
  
  // Возвращает описание передвижения по его коду.
  static String[] describeMovement(int move) {
    // move packs five fields as decimal digits: units are direction, tens speed, hundreds x,
    // thousands y, and everything from the ten-thousands up is type. Math.floor changes nothing
    // because int division has already truncated. Example: 23451 gives direction 1, speed 5, x 4,
    // y 3, type 2 and "Движение до государства на восток". The five numbers come back as strings
    // in that order, followed by the text.
    int direction = (int)Math.floor(move % 10);
    int speed = (int)Math.floor((move % 100) / 10);
    int x = (int)Math.floor((move % 1000) / 100);
    int y = (int)Math.floor((move % 10000) / 1000);
    int type = (int)Math.floor(move / 10000);
    String text = "Движение ";
    
    // When y is 0, type is printed as a number after the direction: 50120 gives direction 0, type
    // 5 and "Движение на запад (ост.: 5)". Otherwise type names the target, and unlisted types
    // such as 4 read as a portal.
    if (y == 0) {
      if (direction == 0) {
        text = text + "на запад";
      } else {
        text = text + "на восток";
      }
      
      text = text + " (ост.: " + type + ")";
    } else {
      text = text + "до ";
      
      if (type == 0) {
        text = text + "пустой территории";
      } else if (type == 1) {
        text = text + "отряда";
      } else if (type == 2) {
        text = text + "государства";
      } else if (type == 3) {
        text = text + "колонии";
      } else if (type == 7) {
        text = text + "руин";
      } else if (type == 9) {
        text = text + "замка";
      } else if (type == 10) {
        text = text + "крепости";
      } else {
        text = text + "портала";
      }
      
      text = text + " ";
      
      if (direction == 0) {
        text = text + "на запад";
      } else {
        text = text + "на восток";
      }
    }
    
    // Возвращаем ответ в виде массива строк.
    return new String[] { Integer.toString(direction), Integer.toString(speed), Integer.toString(x), Integer.toString(y), Integer.toString(type), text };
  }
  
  // Преобразует переданное количество секунд в читабельный вид.
  static String formatDuration(int seconds) {
    // The unit is chosen from whole minutes and hours, and both thresholds use <= 1, so up to 119
    // seconds stay in seconds. Examples: 119 gives "119 сек", 125 gives "2 мин 5 сек", 3600 gives
    // "60 мин " and 7260 gives "2 час 1 мин". When the remainder is zero, the result keeps the
    // trailing space after the unit.
    String result = "";
    int minutes = seconds / 60;
    int hours = minutes / 60;
    
    if (minutes <= 1) {
      // N сек.
      result = result + seconds + " сек";
    } else if (hours <= 1) {
      // N мин M сек.
      result = result + minutes + " мин ";
      int rest = seconds - minutes * 60;
      
      if (rest != 0) {
        result = result + rest + " сек";
      }
    } else {
      // N час M мин.
      result = result + hours + " час ";
      int rest = minutes - hours * 60;
      
      if (rest != 0) {
        result = result + rest + " мин";
      }
    }
    
    return result;
  }
  
  // Отправляет запрос, используя текущие данные.
  static String sendPendingRequest() {
    try {
      // Errors, including the no-connection case, come back in the same string as server replies,
      // prefixed with "Ошибка: ". Callers can tell them apart only by that text.
      return postForm(requestKeys, requestValues);
    } catch (IOException e) {
      return "Ошибка: " + e.getMessage();
    }
  }
  
  // Отправляет запрос через сокет и возвращает ответ от сервера.
  static String postForm(String[] keys, String[] values) throws IOException {
    // The query is gameScriptPath, then '?' before the first kept pair and '&' before each later
    // one. Slots with a null or blank key are skipped and do not affect the separators. Example:
    // keys ["m", null, "tid"] with values ["move", anything, "5"] give
    // "game_java.php?m=move&tid=5". Keys are appended untrimmed, and values must be at least as
    // long as keys, with a non-null value under every kept key.
    StringBuffer query = new StringBuffer(gameScriptPath);
    boolean first = true;
    
    for(int index = 0; index < keys.length; index++) {
      if(keys[index] == null || keys[index].trim().length() <= 0) {
        continue;
      }
      
      if(first) {
        query.append('?');
        first = false;
      } else {
        query.append('&');
      }
      
      query.append(keys[index]);
      query.append('=');
      query.append(urlEncode(values[index]));
    }
    
    StringBuffer response = new StringBuffer();
    
    // Соединение с сервером не было установлено.
    if (socketConnection == null) {
      // startApp leaves socketConnection null when the connection could not be opened, so this
      // throws before anything is written.
      throw new IOException("Нет соединения с сервером");
    }
    
    // Открываем поток, если это необходимо.
    if (socketOut == null) {
      // The output stream is opened once and cached in socketOut, so later requests reuse it for
      // as long as the connection lives.
      socketOut = socketConnection.openDataOutputStream();
    }
    
    // Отправляем данные.
    socketOut.writeUTF(query.toString());
    // writeUTF sends a two-byte length followed by modified UTF-8 text. A query over 65535 encoded
    // bytes throws UTFDataFormatException, an IOException that sendPendingRequest turns into error
    // text. flush pushes the whole frame out before the reply is awaited.
    socketOut.flush();
    
    // Открываем поток, если это необходимо.
    if (socketIn == null) {
      // The input side is cached the same way in socketIn.
      socketIn = socketConnection.openDataInputStream();
    }
    
    // Считываем ответ.
    response.append(socketIn.readUTF());
    // readUTF waits for one complete length-prefixed string, so each call consumes exactly one
    // reply. Because the streams are shared statics, requests and replies stay paired only while
    // calls run one at a time.
    return response.toString();
  }
  
  // Кодирует переданный текст в URL-формат.
  private static String urlEncode(String s) throws IOException {
    // writeUTF is used to get the modified UTF-8 bytes of s, and its two-byte length prefix is
    // skipped. Letters, digits and '.', '-', '*', '_' are copied unchanged, spaces become '+', and
    // every other byte is percent-encoded. Example: 'я' is the two bytes 0xD1 0x8F and becomes
    // "%d1%8f".
    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(byteBuffer);
    StringBuffer buf = new StringBuffer();
    int nextByte;
    
    // writeUTF throws for a null string and for text over 65535 encoded bytes, so a value has to
    // be non-null and short enough.
    out.writeUTF(s);
    ByteArrayInputStream bytes = new ByteArrayInputStream(byteBuffer.toByteArray());
    
    // Пропускаем первые два байта - длину строки.
    bytes.read();
    bytes.read();
    nextByte = bytes.read();
    
    while (nextByte >= 0) {
      if ((nextByte >= 'a' && nextByte <= 'z') || 
          (nextByte >= 'A' && nextByte <= 'Z') || 
          (nextByte >= '0' && nextByte <= '9') || 
          (nextByte == '.') || (nextByte == '-') ||
          (nextByte == '*') || (nextByte == '_')) {
        buf.append((char)nextByte);
      } else if (nextByte == ' ') {
        buf.append('+');
      } else {
        // The lead byte gives the length of the character's encoding: below 0x80 one byte, below
        // 0xE0 two, below 0xF0 three. Modified UTF-8 writes each char in at most three bytes, so
        // no longer sequence arrives here. Continuation bytes are read inside this branch rather
        // than by the outer loop.
        if (nextByte < 0x80) {
          appendPercentByte(nextByte, buf);
        } else if (nextByte < 0xE0) {
          appendPercentByte(nextByte, buf);
          appendPercentByte(bytes.read(), buf);
        } else if (nextByte < 0xF0) {
          appendPercentByte(nextByte, buf);
          appendPercentByte(bytes.read(), buf);
          appendPercentByte(bytes.read(), buf);
        }
      }
      
      nextByte = bytes.read();
    }
    
    return buf.toString();
  }
  
  // Загружает картинку с указанного URL.
  static unnamed.al loadScaledImage(String url, int size) {
    // url is opened read-only. Any failure to open, read or decode returns null, and a size of 0
    // returns the image without the b(size) call.
    try {
      httpConnection = (HttpConnection) Connector.open(url, Connector.READ);
      
      try {
        httpInputStream = httpConnection.openInputStream();
        unnamed.al image = unnamed.al.a(httpInputStream);
        
        // Если нужно, масштабируем.
        if (size != 0) {
          image = image.b(size);
        }
        
        return image;
      } catch (Exception e) {
        return null;
      } finally {
        // Runs after both success and failure. The stream is closed and its field reset to null,
        // then the connection is closed. Each close ignores its own IOException, so a failing
        // stream close does not skip the connection close.
        try {
          if (httpInputStream != null) {
            httpInputStream.close();
          }
        } catch (IOException e) {
        }
        httpInputStream = null;
        try {
          httpConnection.close();
        } catch (IOException e) {
        }
      }
    } catch (Exception e) {
    }
    
    return null;
  }
  
  // Добавляет в буфер байт в виде %XX.
  private static void appendPercentByte(int c, StringBuffer buf) {
    // Pads to two hex digits, so 0x0A becomes "%0a" and '/' (0x2F) becomes "%2f".
    // Integer.toHexString writes lowercase letters.
    buf.append('%');
    if (c < 0x10) {
      buf.append('0');
    }
    buf.append(Integer.toHexString(c));
  }
}
