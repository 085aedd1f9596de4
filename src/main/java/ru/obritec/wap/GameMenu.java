/*
 * Builds one in-game menu screen from a server reply body and handles the commands it offers. The
 * constructor first records the reply and the current request path in a shared history, adds the
 * standard commands, and then chooses content by the reply's prefix: G64 block, G65 no country
 * with an optional save, G66 event list, G63 session check, or ERR_CONN reconnect. Each command in
 * actionPerformed rewrites the static request state in CivaLWUIT (gameScriptPath, requestKeys,
 * requestValues), sends a request and replaces currentScreen with the screen built from the reply.
 * The constructor stores parts, which the create, top-up and restore commands read later.
 */
package ru.obritec.wap;

import java.io.IOException;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.Form;
import unnamed.TextInput;

/**
 * Serves as its own command listener. Events are matched by comparing the source with each Command
 * field by reference, so a command only reacts if the instance stored in the field is the one that
 * was added.
 */
public class GameMenu extends Form implements ActionListener {

    /**
     * Holds the reply body split in the constructor: by "|" for G64 and G66, by "*" for G65, and
     * null for any other reply. Only the G65 split is read later, as parts[1], by the create,
     * top-up and restore branches.
     */
    private String[] parts;
    private Command enterGameButton;
    private Command outfitsButton;
    private Command neighboursButton;
    private Command messagesButton;
    private Command mainMenuButton;
    private Command chatButton;
    private Command createCountryButton;
    /**
     * Created only when the history holds more than one entry, so a first menu has no back
     * command.
     */
    private Command backButton;
    /**
     * Stays null unless the G63 branch finds that the session ran out. Its handler shares the
     * enter-game branch.
     */
    private Command reloginButton;
    private Command restoreButton;
    private Command shopButton;
    private Command profileButton;
    private Command topUpButton;
    /**
     * Exists only for G65 replies. Its text is sent as newcountryName when the create command
     * fires.
     */
    private TextInput countryNameField;
    /**
     * Replaced by a new instance on each create or restore attempt, so messages from an earlier
     * attempt are not carried over.
     */
    private Dialog dialog;
    
    /**
     * Sends the current request path, keys and values again and opens the reply under the same
     * path. A network failure becomes ERR_CONN, on which the page's menu reconnects.
     */
    protected static void reload() {
        String response;
        try {
            // Sends the shared arrays exactly as the last command or constructor left them, so
            // this repeats that request key for key.
            response = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
        } catch (IOException ex) {
            // Uses the ERR_CONN marker, not the "Ошибка: " text that the command handlers build
            // from the exception message.
            response = "ERR_CONN";
        }
        // show() is called on whatever currentScreen holds once openScreen returns.
        CivaLWUIT.openScreen(CivaLWUIT.gameScriptPath, response);
        CivaLWUIT.currentScreen.show();
    }

    /**
     * Each request branch follows the same order: write gameScriptPath, null every slot of the
     * shared key and value arrays, fill slot 0 (and slots 1 and 2 for some commands), send, then
     * build the next screen from the reply. gameScriptPath is written first because reload and the
     * history constructor later read it as the path of that reply.
     */
    public void actionPerformed(ActionEvent evt) {
        String response;
        // The reloginButton command exists only after a G63 reply. It sends the login, password
        // and device id in place of the session id.
        if ((evt.getSource() == enterGameButton) || (evt.getSource() == reloginButton)) {
            CivaLWUIT.gameScriptPath = "game_java.php";
            // Clears every slot, not only the ones about to be filled. The arrays are static and
            // shared, and relogin and country creation fill slots 1 and 2, so without this loop
            // keys from an earlier request would stay in the arrays.
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            if (evt.getSource() == enterGameButton) {
                CivaLWUIT.requestKeys[0] = "&clv";
                CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
            } else {
                CivaLWUIT.requestKeys[0] = "&us";
                CivaLWUIT.requestValues[0] = CivaLWUIT.loginName;
                CivaLWUIT.requestKeys[1] = "ps";
                CivaLWUIT.requestValues[1] = CivaLWUIT.loginPassword;
                CivaLWUIT.requestKeys[2] = "jid";
                CivaLWUIT.requestValues[2] = CivaLWUIT.javaId;
            }
            try {
                response = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
            } catch (IOException ex) {
                // A failed send is not retried. The error text becomes the body handed to the next
                // screen, so that screen is built from "Ошибка: ..." instead of a server code.
                response = "Ошибка: " + ex.getMessage();
            }
            // Enter and relogin both build GameMainForm from whatever the reply holds.
            CivaLWUIT.currentScreen = new GameMainForm(response);
            CivaLWUIT.currentScreen.show();
        } else if (evt.getSource() == outfitsButton) {
            CivaLWUIT.gameScriptPath = "troups_j.php";
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
            try {
                response = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
            } catch (IOException ex) {
                response = "Ошибка: " + ex.getMessage();
            }
            CivaLWUIT.currentScreen = new TroopPage(response);
            CivaLWUIT.currentScreen.show();
        } else if (evt.getSource() == neighboursButton) {
            CivaLWUIT.gameScriptPath = "buildings/ratusha_j.php?m=neighbours&";
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
            try {
                response = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
            } catch (IOException ex) {
                response = "Ошибка: " + ex.getMessage();
            }
            CivaLWUIT.currentScreen = new RatushaScreen(response);
            CivaLWUIT.currentScreen.show();
        } else if (evt.getSource() == shopButton) {
            CivaLWUIT.gameScriptPath = "shop_j.php";
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
            try {
                response = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
            } catch (IOException ex) {
                response = "Ошибка: " + ex.getMessage();
            }
            CivaLWUIT.currentScreen = new ShopScreen(response);
            CivaLWUIT.currentScreen.show();
        } else if (evt.getSource() == topUpButton) {
            CivaLWUIT.gameScriptPath = "shop_j.php?m=addfromprof&";
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            // Top-up and restore send parts[1], the profile value from the G65 reply, not
            // sessionId. These commands are added only in that branch.
            CivaLWUIT.requestKeys[0] = "&clv";
            // If the reply was not G65, parts is not the "*" split, so these commands appear only
            // where parts[1] has the meaning this branch needs.
            CivaLWUIT.requestValues[0] = parts[1];
            try {
                response = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
            } catch (IOException ex) {
                response = "Ошибка: " + ex.getMessage();
            }
            CivaLWUIT.currentScreen = new ShopScreen(response);
            CivaLWUIT.currentScreen.show();
        } else if (evt.getSource() == profileButton) {
            CivaLWUIT.gameScriptPath = "profile_j.php";
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
            try {
                response = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
            } catch (IOException ex) {
                response = "Ошибка: " + ex.getMessage();
            }
            CivaLWUIT.currentScreen = new ProfileSettingsScreen(response);
            CivaLWUIT.currentScreen.show();
        } else if (evt.getSource() == messagesButton) {
            // lastMessageId is read when the command fires and fixed into the path string. Later
            // changes to it do not alter the path stored for reload or history.
            CivaLWUIT.gameScriptPath = "messages/view_j.php?lm=" + CivaLWUIT.lastMessageId + "&";
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
            try {
                response = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
            } catch (IOException ex) {
                response = "Ошибка: " + ex.getMessage();
            }
            CivaLWUIT.currentScreen = new MessagesForm(response);
            CivaLWUIT.currentScreen.show();
        } else if (evt.getSource() == chatButton) {
            // The same applies to assemblyLastId: its current value is baked into the chat path.
            CivaLWUIT.gameScriptPath = "chat_j.php?lm=" + CivaLWUIT.assemblyLastId + "&";
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
            try {
                response = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
            } catch (IOException ex) {
                response = "Ошибка: " + ex.getMessage();
            }
            CivaLWUIT.currentScreen = new ChatForm(response);
            CivaLWUIT.currentScreen.show();
        } else if (evt.getSource() == mainMenuButton) {
            // Each new MainMenuScreen gets the shared exit command and listener. The same three
            // steps recur after a successful country creation or restore.
            CivaLWUIT.currentScreen = new MainMenuScreen();
            CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
            CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.commandListener);
            CivaLWUIT.currentScreen.show();
        } else if (evt.getSource() == createCountryButton) {
            // The dialog, its title and its Ок command are set up before the request, so each
            // reply branch only adds its message and shows it.
            dialog = new Dialog();
            // the dialog is shown with a margin of 3 on each side
            dialog.setPreferredWidth(getPreferredWidth() - 6);
            dialog.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
            dialog.setTitle("Создание страны");
            dialog.addCommand(new Command("Ок"));
            CivaLWUIT.gameScriptPath = "profile_j.php?m=cr_country&";
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            // parts[1] comes from the G65 split, not from sessionId. The typed name fills slot 1,
            // one reason the clearing loop must cover every slot.
            CivaLWUIT.requestValues[0] = parts[1];
            CivaLWUIT.requestKeys[1] = "newcountryName";
            CivaLWUIT.requestValues[1] = countryNameField.getText();
            try {
                response = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
            } catch (IOException ex) {
                response = "Ошибка: " + ex.getMessage();
            }
            // Codes are matched by prefix. A reply starting with none of G67, G60, G61 or G62
            // falls to the success branch, and so does an "Ошибка: " text from a failed send.
            if (response.startsWith("G67")) { //  У вас уже есть страна на этом профиле.
                CivaLWUIT.addLabel(this, "У вас уже есть страна на этом профиле.");
                dialog.show(3, 3, 3, 3, true);
            } else if (response.startsWith("G60")) { // В названии страны разрешены ТОЛЬКО буквы русского или ТОЛЬКО латинского алфавита, цифры, кроме 0, а также символы ! и -.
                CivaLWUIT.addLabel(dialog, "В названии страны разрешены ТОЛЬКО буквы русского или ТОЛЬКО латинского алфавита, цифры, кроме 0, а также символы ! и -.");
                dialog.show(3, 3, 3, 3, true);
            } else if (response.startsWith("G61")) { //  Название страны слишком длинное.
                CivaLWUIT.addLabel(dialog, "Название страны слишком длинное.");
                dialog.show(3, 3, 3, 3, true);
            } else if (response.startsWith("G62")) { // Страна с таким именем уже есть в игре, выберите другое.
                CivaLWUIT.addLabel(dialog, "Страна с таким именем уже есть в игре, выберите другое.");
                dialog.show(3, 3, 3, 3, true);
            } else {
                // The dialog is shown first, then the main menu replaces this screen, because the
                // new country is played by logging in again.
                CivaLWUIT.addLabel(dialog, "Страна создана. Вам требуется войти под соответствующим логином.");
                dialog.show(3, 3, 3, 3, true);
                CivaLWUIT.currentScreen = new MainMenuScreen();
                CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
                CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.commandListener);
                CivaLWUIT.currentScreen.show();
            }
        } else if (evt.getSource() == backButton) {
            // Going back needs at least two entries. The count is lowered first, so index
            // historySize - 1 then points to the previous screen, not the one being left.
            if (CivaLWUIT.historySize > 1) {
                CivaLWUIT.historySize--;
                CivaLWUIT.goingBack = true;
                CivaLWUIT.gameScriptPath = CivaLWUIT.historyPaths[CivaLWUIT.historySize - 1];
                // The stored reply is reopened under its stored path, with no request sent from
                // this method. For example, with historySize 3 the count becomes 2 and index 1 is
                // reopened. The entry being left stays in the arrays past historySize until the
                // next push overwrites it.
                CivaLWUIT.openScreen(CivaLWUIT.historyPaths[CivaLWUIT.historySize - 1], CivaLWUIT.historyReplies[CivaLWUIT.historySize - 1]);
                CivaLWUIT.currentScreen.show();
            }
        } else if (evt.getSource() == restoreButton) {
            String[] items;
            // TitledForm is assigned to the Dialog field, so it is a Dialog subtype. A fresh
            // instance per attempt keeps earlier messages out.
            dialog = new TitledForm("Восстановление сохранения");
            dialog.addCommand(new Command("Ок"));
            CivaLWUIT.gameScriptPath = "profile_j.php?m=resurrect&";
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = parts[1];
            response = CivaLWUIT.sendPendingRequest();
            // The reply is split on "|". items[0] carries the code. For G86, items[1] is the
            // credit amount needed; for H2 it is the remaining wait, passed to formatDuration.
            items = CivaLWUIT.split(response, "|");
            if (items[0].startsWith("G98")) { // У вас уже есть играющая страна на этом профиле.
                CivaLWUIT.addLabel(dialog, "У вас уже есть играющая страна на этом профиле.");
                dialog.show(3, 3, 3, 3, true);
            } else if (items[0].startsWith("G99")) { // У вас нет сохранения на этом профиле.
                CivaLWUIT.addLabel(dialog, "У вас нет сохранения на этом профиле.");
                dialog.show(3, 3, 3, 3, true);
            } else if (items[0].startsWith("H1")) { //  Сейчас вы не можете восстановить страну, поскольку на карте нет подходящего места для восстановления. Попробуйте позже.
                CivaLWUIT.addLabel(dialog, "Сейчас вы не можете восстановить страну, поскольку на карте нет подходящего места для восстановления. Попробуйте позже.");
                dialog.show(3, 3, 3, 3, true);
            } else if (items[0].startsWith("G86")) {
                CivaLWUIT.addLabel(dialog, "Не достаточно кредитов. Необходимо: " + items[1]);
                dialog.show(3, 3, 3, 3, true);
            } else if (items[0].startsWith("H2")) {
                CivaLWUIT.addInfoField(dialog, "Вы можете восстановить страну только по прошествии половины ее возраста с момента смерти. Если сохраненной стране более 30 суток - то по прошествии 15 суток с момента смерти.");
                // An H2 reply must carry a numeric second field, or this line throws while the
                // dialog is being filled.
                CivaLWUIT.addInfoField(dialog, "Подождите " + CivaLWUIT.formatDuration(Integer.parseInt(items[1])));
                dialog.show(3, 3, 3, 3, true);
            } else if (items[0].startsWith("EO")) { // Вы пока не можете восстанавливать ваше старое сохранение.
                CivaLWUIT.addInfoField(dialog, "Вы пока не можете восстанавливать ваше старое сохранение.");
                dialog.show(3, 3, 3, 3, true);
            } else {
                CivaLWUIT.addLabel(dialog, "Страна успешно восстановлена. Вам требуется войти под соотвествующим логином для игры.");
                dialog.show(3, 3, 3, 3, true);
                CivaLWUIT.currentScreen = new MainMenuScreen();
                CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
                CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.commandListener);
                CivaLWUIT.currentScreen.show();
            }
        }
    }

    /**
     * Builds the menu in a fixed order: record history, add the standard commands, register itself
     * as listener, then let the reply prefix remove commands, add content or send further
     * requests. G65 and G63 send requests of their own while the form is still being constructed.
     */
    public GameMenu(String body) {
        super(null);
        String[] country;
        String[] items;
        String response;
        int value;
        int age;

        // Each new menu is pushed onto a history of at most 10 entries, holding the reply body and
        // the request path. The back command sets goingBack to true before reopening an earlier
        // entry, so that revisit does not push a second copy.
        if (!CivaLWUIT.goingBack) {
            // When the history is full, the count is lowered and every entry shifts down one slot,
            // dropping the oldest. For example, with 10 slots and historySize 10, the count
            // becomes 9, entries 1 to 9 move to 0 to 8, the new reply lands in slot 9 and the
            // count returns to 10. historyPaths is indexed with the length of historyReplies, so
            // both arrays need the same size.
            if (CivaLWUIT.historySize >= CivaLWUIT.historyReplies.length) {
                CivaLWUIT.historySize--;
                for (int i = 1; i < CivaLWUIT.historyReplies.length; i++) {
                    CivaLWUIT.historyReplies[i - 1] = CivaLWUIT.historyReplies[i];
                    CivaLWUIT.historyPaths[i - 1] = CivaLWUIT.historyPaths[i];
                }
            }
            CivaLWUIT.historyReplies[CivaLWUIT.historySize] = body;
            CivaLWUIT.historyPaths[CivaLWUIT.historySize] = CivaLWUIT.gameScriptPath;
            CivaLWUIT.historySize++;
        }
        // Checked after the push, so the very first menu, with historySize 1, shows no back
        // command.
        if (CivaLWUIT.historySize > 1) {
            backButton = new Command("назад");
            addCommand(backButton);
        }
        // Reset on every construction, so only the single constructor run right after a back
        // command skips the push.
        CivaLWUIT.goingBack = false;
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        setScrollAnimationSpeed(5);
        setCyclicFocus(false);

        mainMenuButton = new Command("главное меню");
        addCommand(mainMenuButton);
        chatButton = new Command("ассамблея (чат)");
        addCommand(chatButton);
        profileButton = new Command("профиль");
        addCommand(profileButton);
        shopButton = new Command("магазин");
        addCommand(shopButton);
        outfitsButton = new Command("ваши отряды");
        addCommand(outfitsButton);
        neighboursButton = new Command("ваши соседи");
        addCommand(neighboursButton);
        messagesButton = new Command("сообщения");
        addCommand(messagesButton);
        enterGameButton = new Command("в игру");
        addCommand(enterGameButton);

        // Registered after the standard commands. Commands added later by the reply branches are
        // served by the same listener.
        addCommandListener((ActionListener) this);

        // Block reply: parts[0] split on "*" gives the moderator in items[1], the reason in
        // items[2] and the remaining time in items[3]. The full command set stays.
        if (body.startsWith("G64")) {
            parts = CivaLWUIT.split(body, "|");
            items = CivaLWUIT.split(parts[0], "*");
            CivaLWUIT.addLabel(this, "Модер " + items[1] + " блокировал вас по причине:\n" + items[2] + "\nОставшееся время блока: " + CivaLWUIT.formatDuration(Integer.parseInt(items[3])));
        } else if (body.startsWith("G65")) {
            // With no country, the commands that need a playing country are removed. Main menu,
            // profile, shop and, if present, back remain.
            removeCommand(enterGameButton);
            removeCommand(outfitsButton);
            removeCommand(neighboursButton);
            removeCommand(messagesButton);
            removeCommand(chatButton);
            // Split on "*" here, unlike G64 and G66. parts[1] is the value sent under the clv key
            // by this lookup and by the create, top-up and restore commands.
            parts = CivaLWUIT.split(body, "*");
            CivaLWUIT.addLabel(this, "На вашем профиле нет страны.\nДля игры необходимо ее создать.");
            CivaLWUIT.addLabel(this, "Название страны:");
            countryNameField = new TextInput();
            addComponent(countryNameField);
            createCountryButton = new Command("Создать");
            addCommand(createCountryButton);
            CivaLWUIT.gameScriptPath = "profile_j.php";
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = parts[1];
            // Looks up a saved country on profile_j.php while the form is still being built.
            response = CivaLWUIT.sendPendingRequest();
            // A reply starting with "N" means there is no save, and only the country creation
            // controls are shown.
            if (!response.startsWith("N")) {
                CivaLWUIT.addInfoField(this, "На вашем профиле есть сохранение:");
                // Save fields by "*": items[0] age, items[1] country name, items[2] credits,
                // items[3] to items[8] the resource row, items[9] mountains, items[10] forest,
                // items[11] strongest troop, and items[12] to items[21] troop counts. Each numeric
                // field must parse, or construction throws.
                items = CivaLWUIT.split(response, "*");
                CivaLWUIT.addInfoField(this, "Страна " + items[1] + ", возрастом " + CivaLWUIT.formatDuration(Integer.parseInt(items[0])));
                CivaLWUIT.addResourceRow(this, items[3], Integer.parseInt(items[4]), Integer.parseInt(items[5]), Integer.parseInt(items[6]), Integer.parseInt(items[7]), Integer.parseInt(items[8]));
                CivaLWUIT.addInfoField(this, "Горы: " + items[9]);
                CivaLWUIT.addInfoField(this, "Лес: " + items[10]);
                CivaLWUIT.addInfoField(this, "Сильнейший отряд (Н/М/О):");
                // items[11] is either "N" for no troops or four "^"-separated parts: the troop
                // name and three counts.
                if (items[11].startsWith("N")) {
                    CivaLWUIT.addInfoField(this, "Нет отрядов.");
                } else {
                    country = CivaLWUIT.split(items[11], "^");
                    CivaLWUIT.addInfoField(this, country[0] + ": " + country[1] + "/" + country[2] + "/" + country[3]);
                }
                CivaLWUIT.addInfoField(this, "Общее войско:");
                CivaLWUIT.addTroopRow(this,
                        Integer.parseInt(items[12]),
                        Integer.parseInt(items[13]),
                        Integer.parseInt(items[14]),
                        Integer.parseInt(items[15]),
                        Integer.parseInt(items[16]),
                        Integer.parseInt(items[17]),
                        Integer.parseInt(items[18]),
                        Integer.parseInt(items[19]),
                        Integer.parseInt(items[20]),
                        Integer.parseInt(items[21]));
                CivaLWUIT.addInfoField(this, "Вы можете восстановить ее, выбрав соответствующую команду в Меню.");
                CivaLWUIT.addInfoField(this, "Кредитов на счету: " + items[2]);
                // The restore cost starts at 50 and rises by 10 for each full 259200 of age beyond
                // 432000 (345600 + 86400). The division is integer, so floor(0.5 + n) is just n.
                // For example, age 700000 gives 268000 / 259200 = 1, so the cost is 60; age 950400
                // gives 2, so the cost is 70; any age up to 432000 gives 50.
                value = 50;
                if ((age = Integer.parseInt(items[0])) > (345600 + 86400)) {
                    value = (int) (50 + Math.floor(0.5 + (age - (345600 + 86400)) / 259200) * 10);
                }
                CivaLWUIT.addInfoField(this, "Стоимость восстановления: " + Integer.toString(value));
                // Top-up and restore are added only when a save was found. This is why their
                // handlers can rely on parts being the G65 split.
                topUpButton = new Command("Пополнить баланс");
                addCommand(topUpButton);
                restoreButton = new Command("Восстановить");
                addCommand(restoreButton);
            }
        } else if (body.startsWith("G66")) {
            removeCommand(enterGameButton);
            removeCommand(outfitsButton);
            removeCommand(neighboursButton);
            removeCommand(messagesButton);
            removeCommand(chatButton);
            // Event list: parts[1] holds "^"-separated entries. Each entry split on "*" gives the
            // time ago in country[0], a type code in country[1], and in later fields a building
            // code or text, the other country's name, and extra values.
            parts = CivaLWUIT.split(body, "|");
            items = CivaLWUIT.split(parts[1], "^");
            for (int i = 0; i < items.length; i++) {
                country = CivaLWUIT.split(items[i], "*");
                CivaLWUIT.addInfoField(this, CivaLWUIT.formatDuration(Integer.parseInt(country[0])) + " назад: ");
                // Codes are tested by prefix, so order matters only where codes share a letter. MF
                // and MR are checked before the plain M trade offer, and PN before the other P
                // messages.
                if (country[1].startsWith("A")) {
                    CivaLWUIT.addInfoField(this, "строительство " + CivaLWUIT.buildingName(country[2]) + " завершено.");
                } else if (country[1].startsWith("B")) {
                    CivaLWUIT.addInfoField(this, "ремонт здания " + CivaLWUIT.buildingName(country[2]) + " завершен.");
                } else if (country[1].startsWith("C")) {
                    CivaLWUIT.addInfoField(this, "ремонт здания " + CivaLWUIT.buildingName(country[2]) + " прерван.");
                } else if (country[1].startsWith("D")) {
                    CivaLWUIT.addInfoField(this, country[2]);
                } else if (country[1].startsWith("E")) {
                    CivaLWUIT.addLabel(this, "посол клана " + country[3] + " прибыл с предложением о вступлении в этот клан.");
                } else if (country[1].startsWith("F")) {
                    CivaLWUIT.addLabel(this, "Посол государства " + country[3] + " пришел к вам с поклоном и предложением военного союза.");
                    // Unless country[4] starts with "Y", a note is added saying the offer is
                    // refused automatically.
                    if (!country[4].startsWith("Y")) {
                        CivaLWUIT.addInfoField(this, "К сожалению, у вас нет здания управления (Ратуша или Цитадель), чтобы ответить на это предложение. Союз автоматически отклоняется.");
                    }
                } else if (country[1].startsWith("G")) {
                    CivaLWUIT.addLabel(this, "Государство " + country[3] + " с радостью приняло ваше предложение о союзе.");
                } else if (country[1].startsWith("H")) {
                    CivaLWUIT.addLabel(this, "Государство " + country[3] + " отвергло ваше предложение о союзе.");
                } else if (country[1].startsWith("I")) {
                    CivaLWUIT.addLabel(this, "Посол государства " + country[3] + " пришел к вам с поклоном и предложением заключения перемирия.");
                    if (!country[4].startsWith("Y")) {
                        CivaLWUIT.addInfoField(this, "К сожалению, у вас нет здания управления (Ратуша или Цитадель), чтобы ответить на это предложение (или вы вообще уже не воюете с этим государством). Предложение автоматически отклоняется.");
                    }
                } else if (country[1].startsWith("J")) {
                    CivaLWUIT.addLabel(this, "Государство " + country[3] + " с радостью приняло ваше предложение о перемирии.");
                } else if (country[1].startsWith("K")) {
                    CivaLWUIT.addLabel(this, "Государство " + country[3] + " с негодованием отвергло ваше предложение о перемирии. Готовьтесь к войне!");
                } else if (country[1].startsWith("L")) {
                    CivaLWUIT.addLabel(this, "Государство " + country[3] + " расторгло союз с вами!");
                } else if (country[1].startsWith("M")) {
                    if (country[1].startsWith("MF")) {
                        CivaLWUIT.addInfoField(this, "Один из ваших союзников предлагал вам обмен, но, к сожалению, он скоропостижно умер. Обмен отклоняется.");
                    } else if (country[1].startsWith("MR")) {
                        CivaLWUIT.addInfoField(this, "Вам предлагают обмен, но, к сожалению, он невозможен, так как у вас нет здания управления (Ратуша или Цитадель).");
                    } else {
                        CivaLWUIT.addLabel(this, "Государство " + country[3] + " предлагает вам обмен " + country[4] + " " + CivaLWUIT.resourceName(country[5]) + " на " + country[6] + " " + CivaLWUIT.resourceName(country[7]) + ".");
                    }
                } else if (country[1].startsWith("N")) {
                    CivaLWUIT.addLabel(this, "Новое соседнее государство: " + country[3] + ".");
                } else if (country[1].startsWith("O")) {
                    CivaLWUIT.addInfoField(this, "Игровое сообщение: " + country[2]);
                } else if (country[1].startsWith("P")) {
                    if (country[1].startsWith("PN")) {
                        CivaLWUIT.addInfoField(this, "#RIP#: " + country[2]);
                    } else if (country[5].startsWith("Y")) {
                        CivaLWUIT.addLabel(this, "Сообщение от страны в игноре " + country[3] + ".");
                    } else {
                        CivaLWUIT.addLabel(this, country[3] + ": " + country[4]);
                    }
                }
                // Separators go only between entries, never after the last one.
                if (i != (items.length - 1)) {
                    CivaLWUIT.addLabel(this, "---");
                }
            }
            // Added after the loop in every G66 case, even when the list has one entry.
            CivaLWUIT.addInfoField(this, "Вы должны создать новую страну на профиле для продолжения игры.");
            
        } else if (body.startsWith("G63")) {
            // Session reply: a fresh login with the stored name, password and device id is sent at
            // once, replacing every request slot.
            int i;
            for (i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&us";
            CivaLWUIT.requestValues[0] = CivaLWUIT.loginName;
            CivaLWUIT.requestKeys[1] = "ps";
            CivaLWUIT.requestValues[1] = CivaLWUIT.loginPassword;
            CivaLWUIT.requestKeys[2] = "jid";
            CivaLWUIT.requestValues[2] = CivaLWUIT.javaId;
            CivaLWUIT.gameScriptPath = "game_java.php";
            response = CivaLWUIT.sendPendingRequest();
            // Any reply other than G63 means only the session ran out, so every command, back
            // included, is replaced by a relogin command. A second G63 to a full login means the
            // stored password no longer works.
            if (!response.startsWith("G63")) {
                CivaLWUIT.addLabel(this, "Время сессии истекло. Нажмите в игру для продолжения игры.");
                removeAllCommands();
                reloginButton = new Command("в игру");
                addCommand(reloginButton);
            } else {
                // Only the main menu command remains, so the player must log in again from there
                // with the right password.
                removeAllCommands();
                addCommand(mainMenuButton);
                CivaLWUIT.addLabel(this, "Ваш пароль был изменен во время сессии. Зайдите в главное меню и авторизуйтесь заново с верным паролем.");
            }
        } else if (body.startsWith("ERR_CONN")) {
            // Errors from closing and reconnecting are swallowed, so the form is always built and
            // the message asks the player to retry.
            try {
                if (CivaLWUIT.socket != null) {
                    CivaLWUIT.socket.close();
                }
            } catch (Exception ex) {}
            try {
                CivaLWUIT.connect(CivaLWUIT.serverHost, CivaLWUIT.serverPort);
            } catch (Exception ex) {}
            CivaLWUIT.addLabel(this, "Ошибка соединения. Попробуйте еще раз. Если проблема не решится, перезапустите приложение.");
        }
    }
}
