/*
 * Builds the in-game menu screen from a server reply and turns its commands into server requests
 * that open other screens. The constructor records the reply and the current script path in a
 * back-navigation history held in static CivaLWUIT fields. It then chooses the content by the
 * reply's leading code: a block notice, a country-creation form that may offer a restore, the
 * event log of a dead country, or a session recheck. actionPerformed sets CivaLWUIT.gameScriptPath
 * and fills the shared requestKeys/requestValues arrays, posts them, and replaces
 * CivaLWUIT.currentScreen with the screen for the chosen command. The create and restore commands
 * send parts[1], which only the constructor's G65 branch sets.
 */
package ru.obritec.wap;

import java.io.IOException;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Command;
import unnamed.ConfirmDialog;
import unnamed.Form;
import unnamed.TextInput;

/**
 * Each Command field is compared by reference against the event source in actionPerformed, so a
 * handler runs only for the exact instance the constructor created and added.
 */
public class GameMenu extends Form implements ActionListener {

    private Command playButton;
    private Command troopsButton;
    private Command neighboursButton;
    private Command messagesButton;
    private Command mainMenuButton;
    private Command assemblyButton;
    private Command createButton;
    private Command backButton;
    private Command playAgainButton;
    private Command restoreButton;
    /**
     * Created only in the G65 branch; the create handler reads its text, and that command is added
     * only in the same branch.
     */
    private TextInput countryNameField;
    /**
     * Replaced with a new instance on every create or restore press, so labels from an earlier
     * attempt are not carried over.
     */
    private ConfirmDialog dialog;
    /**
     * Holds the split reply; for G65 it is split on "*", for G64 and G66 on "|", and index 1 of
     * the G65 split is sent as the clv value.
     */
    private String[] parts;

    /**
     * Posts whatever is currently in the shared request arrays, opens the page for gameScriptPath
     * with the reply, then shows CivaLWUIT.currentScreen, so callers must set the path and arrays
     * first.
     */
    protected static void requestAndShow() {
        String e;
        try {
            e = CivaLWUIT.postForm(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
        }
        catch (IOException ex) {
            // On a network failure the error text becomes the page content, so a screen is still
            // opened and shown instead of the exception propagating.
            e = ("Ошибка: " + ex.getMessage());
        }
        CivaLWUIT.openPage(CivaLWUIT.gameScriptPath, e);
        CivaLWUIT.currentScreen.show();
    }

    /**
     * Each branch follows the same pattern: set the script path, reset the shared request arrays,
     * fill the first slots, post, and build the next screen from the reply. Network errors are
     * turned into text rather than thrown.
     */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == playButton || evt.getSource() == playAgainButton) {
            CivaLWUIT.gameScriptPath = "game_java.php";
            // sending request
            for (int i = 0; i < CivaLWUIT.requestKeys.length; ++i) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            // The first play sends the login as clv; the play-again command added after a G63
            // recheck sends the password and session key instead.
            if (evt.getSource() == playButton) {
                CivaLWUIT.requestKeys[0] = "&clv";
                CivaLWUIT.requestValues[0] = CivaLWUIT.login;
            }
            else {
                CivaLWUIT.requestKeys[0] = "&us";
                CivaLWUIT.requestValues[0] = CivaLWUIT.password;
                CivaLWUIT.requestKeys[1] = "ps";
                CivaLWUIT.requestValues[1] = CivaLWUIT.sessionKey;
            }
            String e;
            try {
                e = CivaLWUIT.postForm(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
            }
            catch (IOException ex) {
                e = ("Ошибка: " + ex.getMessage());
            }
            // The new screen receives the reply even when it is the error text from the catch
            // block.
            CivaLWUIT.currentScreen = new GameScreen(e);
            CivaLWUIT.currentScreen.show();
        }
        else if (evt.getSource() == troopsButton) {
            CivaLWUIT.gameScriptPath = "troups_j.php";
            for (int i = 0; i < CivaLWUIT.requestKeys.length; ++i) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.login;
            String e;
            try {
                e = CivaLWUIT.postForm(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
            }
            catch (IOException ex) {
                e = ("Ошибка: " + ex.getMessage());
            }
            CivaLWUIT.currentScreen = new TroopPage(e);
            CivaLWUIT.currentScreen.show();
        }
        else if (evt.getSource() == neighboursButton) {
            // The query part is fixed in the script path, while clv goes through the request
            // arrays like the other commands.
            CivaLWUIT.gameScriptPath = "buildings/ratusha_j.php?m=neighbours&";
            for (int i = 0; i < CivaLWUIT.requestKeys.length; ++i) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.login;
            String e;
            try {
                e = CivaLWUIT.postForm(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
            }
            catch (IOException ex) {
                e = ("Ошибка: " + ex.getMessage());
            }
            CivaLWUIT.currentScreen = new RatushaScreen(e);
            CivaLWUIT.currentScreen.show();
        }
        else if (evt.getSource() == messagesButton) {
            // The owner name is concatenated into the path as it stands, with no encoding applied
            // here.
            CivaLWUIT.gameScriptPath = "messages/view_j.php?lm=" + CivaLWUIT.ownerName + "&";
            for (int i = 0; i < CivaLWUIT.requestKeys.length; ++i) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.login;
            String e;
            try{
                e = CivaLWUIT.postForm(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
            }
            catch (IOException ex) {
                e = ("Ошибка: " + ex.getMessage());
            }
            CivaLWUIT.currentScreen = new MessagePage(e);
            CivaLWUIT.currentScreen.show();
        }
        else if (evt.getSource() == assemblyButton) {
            CivaLWUIT.gameScriptPath = "chat_j.php?lm=" + CivaLWUIT.kingdomName + "&";
            for (int i = 0; i < CivaLWUIT.requestKeys.length; ++i) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.login;
            String e;
            try{
                e = CivaLWUIT.postForm(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
            }
            catch (IOException ex) {
                e = ("Ошибка: " + ex.getMessage());
            }
            CivaLWUIT.currentScreen = new ChatScreen(e);
            CivaLWUIT.currentScreen.show();
        }
        else if (evt.getSource() == mainMenuButton) {
            // A fresh main menu needs the shared exit command and listener attached, because the
            // form's own constructor is not shown adding them.
            CivaLWUIT.currentScreen = new MainMenuForm();
            CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
            CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.listener);
            CivaLWUIT.currentScreen.show();
        }
        else if (evt.getSource() == createButton) {
            // A new dialog is built before the request so the reply's message can be added to it
            // as a label.
            dialog = new ConfirmDialog();
            // The dialog is six units shorter than this form.
            dialog.setHeight(getHeight() - 6);
            dialog.setLayout(new BoxLayout(2));
            dialog.setTitle("Создание страны");

            Command okButton = new Command ("Ок");
            dialog.addCommand(okButton);

            CivaLWUIT.gameScriptPath = "profile_j.php?m=cr_country&";
            for (int i = 0; i < CivaLWUIT.requestKeys.length; ++i) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            // parts[1] comes from the G65 reply, which is the only case in which the create
            // command exists.
            CivaLWUIT.requestValues[0] = parts[1];
            CivaLWUIT.requestKeys[1] = "newcountryName";
            CivaLWUIT.requestValues[1] = countryNameField.getText();
            String e;
            try {
                e = CivaLWUIT.postForm(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
            }
            catch (IOException ex) {
                e = ("Ошибка: " + ex.getMessage());
            }
            // The prefixes are tested in order, and any reply that matches none of G67, G60, G61
            // or G62 is taken as success.
            if (e.startsWith("G67")) {
                CivaLWUIT.addLabel(dialog, "У вас уже есть страна на этом профиле.");
                dialog.show(3, 3, 3, 3, true);
            }
            else if (e.startsWith("G60")) {
                CivaLWUIT.addLabel(dialog, "В названии страны разрешены ТОЛЬКО буквы русского или ТОЛЬКО латинского алфавита, цифры, кроме 0, а также символы ! и -.");
                dialog.show(3, 3, 3, 3, true);
            }
            else if (e.startsWith("G61")) {
                CivaLWUIT.addLabel(dialog, "Название страны слишком длинное.");
                dialog.show(3, 3, 3, 3, true);
            }
            else if (e.startsWith("G62")) {
                CivaLWUIT.addLabel(dialog, "Страна с таким именем уже есть в игре, выберите другое.");
                dialog.show(3, 3, 3, 3, true);
            }
            else {
                CivaLWUIT.addLabel(dialog, "Страна создана. Вам требуется войти под соответствующим логином.");
                dialog.show(3, 3, 3, 3, true);
                CivaLWUIT.currentScreen = new MainMenuForm();
                CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
                CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.listener);
                CivaLWUIT.currentScreen.show();
                return;
            }
        }
        else if (evt.getSource() == backButton) {
            // The history stack holds loadState entries at indices 0 to loadState-1, and the top
            // entry is the current page. For example, with loadState 3, back lowers it to 2 and
            // reopens entry 1, the page before this one. With only one entry there is nothing to
            // go back to.
            if (CivaLWUIT.loadState > 1) {
                CivaLWUIT.loadState -= 1;
                // busy tells the next GameMenu constructor not to push the reopened page onto the
                // history again.
                CivaLWUIT.busy = true;
                CivaLWUIT.gameScriptPath = CivaLWUIT.pendingArgs[CivaLWUIT.loadState - 1];
                CivaLWUIT.openPage(CivaLWUIT.pendingArgs[CivaLWUIT.loadState - 1], CivaLWUIT.pendingUpdates[CivaLWUIT.loadState - 1]);
                CivaLWUIT.currentScreen.show();
            }
        }
        else if (evt.getSource() == restoreButton) {
            dialog = new TitledForm("Восстановление сохранения");
            Command okButton = new Command ("Ок");
            dialog.addCommand(okButton);

            CivaLWUIT.gameScriptPath = "profile_j.php?m=resurrect&";
            for (int i = 0; i < CivaLWUIT.requestKeys.length; ++i) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = parts[1];
            // The reply is split on "|". Its first field carries the result code, and for G86 and
            // H2 the second field is required.
            String re = CivaLWUIT.sendPendingRequest();
            String[] restoreParts = CivaLWUIT.split(re, "|");
            if (restoreParts[0].startsWith("G98")) {
                CivaLWUIT.addLabel(dialog, "У вас уже есть играющая страна на этом профиле.");
                dialog.show(3, 3, 3, 3, true);
            }
            else if (restoreParts[0].startsWith("G99")) {
                CivaLWUIT.addLabel(dialog, "У вас нет сохранения на этом профиле.");
                dialog.show(3, 3, 3, 3, true);
            }
            else if (restoreParts[0].startsWith("H1")) {
                CivaLWUIT.addLabel(dialog, "Сейчас вы не можете восстановить страну, поскольку на карте нет подходящего места для восстановления. Попробуйте позже.");
                dialog.show(3, 3, 3, 3, true);
            }
            else if (restoreParts[0].startsWith("G86")) {
                // The amount needed is shown exactly as the second field gives it.
                CivaLWUIT.addLabel(dialog, "Не достаточно кредитов. Необходимо: " + restoreParts[1]);
                dialog.show(3, 3, 3, 3, true);
            }
            else if (restoreParts[0].startsWith("H2")) {
                CivaLWUIT.addHint(dialog, "Вы можете восстановить страну только по прошествии половины ее возраста с момента смерти. Если сохраненной стране более 30 суток - то по прошествии 15 суток с момента смерти.");
                // Integer.parseInt throws NumberFormatException if the second field is not a plain
                // integer.
                CivaLWUIT.addHint(dialog, "Подождите " + CivaLWUIT.formatDuration(Integer.parseInt(restoreParts[1])));
                dialog.show(3, 3, 3, 3, true);
            }
            else {
                CivaLWUIT.addLabel(dialog, "Страна успешно восстановлена. Вам требуется войти под соотвествующим логином для игры.");
                dialog.show(3, 3, 3, 3, true);
                CivaLWUIT.currentScreen = new MainMenuForm();
                CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
                CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.listener);
                CivaLWUIT.currentScreen.show();
            }
        }
    }

    /**
     * Records the page in the history, adds the standard commands, then adapts the form to the
     * reply's code. A reply matching none of the codes leaves only the commands.
     */
    public GameMenu(String e)
    {
        super(null);
        // remember this page in the history used by the back command
        if (!CivaLWUIT.busy) {
            // The history is capped: once loadState reaches 10, every entry shifts down one slot,
            // which drops the oldest, and the count drops to 9 before the new page is stored at
            // that index. For example, at loadState 10 the new page lands at index 9 and loadState
            // returns to 10.
            if (CivaLWUIT.loadState >= 10) {
                --(CivaLWUIT.loadState);
                for (int i = 1; i < CivaLWUIT.pendingUpdates.length; ++i) {
                    CivaLWUIT.pendingUpdates[i - 1] = CivaLWUIT.pendingUpdates[i];
                    CivaLWUIT.pendingArgs[i - 1] = CivaLWUIT.pendingArgs[i];
                }
            }
            CivaLWUIT.pendingUpdates[CivaLWUIT.loadState] = e;
            CivaLWUIT.pendingArgs[CivaLWUIT.loadState] = CivaLWUIT.gameScriptPath;
            ++(CivaLWUIT.loadState);
        }
        // The back command appears only when at least one earlier page is in the history.
        if (CivaLWUIT.loadState > 1) {
            backButton = new Command("назад");
            addCommand(backButton);
        }
        // busy is cleared whether or not this page was recorded, so only the one construction
        // right after a back press skips recording.
        CivaLWUIT.busy = false;
        setLayout(new BoxLayout(2));

        setScrollable(false);

        playButton = new Command("в игру");
        addCommand(playButton);

        mainMenuButton = new Command("главное меню");
        addCommand(mainMenuButton);

        troopsButton = new Command("ваши отряды");
        addCommand(troopsButton);

        neighboursButton = new Command("ваши соседи");
        addCommand(neighboursButton);

        messagesButton = new Command("сообщения");
        addCommand(messagesButton);

        assemblyButton = new Command("ассамблея");
        addCommand(assemblyButton);

        // The form listens to its own commands, so every command added here and later in this
        // constructor is routed to actionPerformed.
        addCommandListener((ActionListener) this);

        if (e.startsWith("G64")) {
            // first part: code*moderator*reason*remaining time
            parts = CivaLWUIT.split(e, "|");
            // For example, if the first part splits into four fields, p[1] and p[2] are shown as
            // text and p[3] is parsed as an integer for formatDuration; a non-numeric p[3] throws
            // NumberFormatException.
            String[] p = CivaLWUIT.split(parts[0], "*");
            CivaLWUIT.addLabel(this, "Модер " + p[1] + " блокировал вас по причине:\n" + p[2] + "\nОставшееся время блока: " + CivaLWUIT.formatDuration(Integer.parseInt(p[3])));
        }
        else if (e.startsWith("G65")) {
            // Without a country the game commands are removed, leaving main menu, back if present,
            // and the create and restore commands added below.
            removeCommand(playButton);
            removeCommand(troopsButton);
            removeCommand(neighboursButton);
            removeCommand(messagesButton);
            removeCommand(assemblyButton);
            // This reply is split on "*", not "|", and parts[1] is kept for the create and restore
            // requests.
            parts = CivaLWUIT.split(e, "*");
            CivaLWUIT.addLabel(this, "На вашем профиле нет страны.\nДля игры необходимо ее создать.");
            CivaLWUIT.addLabel(this, "Название страны:");
            countryNameField = new TextInput();
            add(countryNameField);
            createButton = new Command("Создать");
            addCommand(createButton);
            CivaLWUIT.gameScriptPath = "profile_j.php";
            // Only the first request slot is set here before the extra request is sent.
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = parts[1];
            String res = CivaLWUIT.sendPendingRequest();
            if (!res.startsWith("N")) { // a saved country exists
                CivaLWUIT.addHint(this, "На вашем профиле есть сохранение:");
                // The save reply is split on "*": p[0] is parsed as the age for formatDuration and
                // p[1] is shown as the country name.
                String[] p = CivaLWUIT.split(res, "*");
                CivaLWUIT.addHint(this, "Страна " + p[1] + ", возрастом " + CivaLWUIT.formatDuration(Integer.parseInt(p[0])));
                CivaLWUIT.addHint(this, "Вы можете восстановить ее, выбрав соответствующую команду в Меню.");
                restoreButton = new Command("Восстановить");
                addCommand(restoreButton);
            }
        }
        else if (e.startsWith("G66")) { // event log of a dead country
            removeCommand(playButton);
            removeCommand(troopsButton);
            removeCommand(neighboursButton);
            removeCommand(messagesButton);
            removeCommand(assemblyButton);
            // The event list is the second "|" field; events are separated by "^", and each
            // event's fields by "*".
            parts = CivaLWUIT.split(e, "|");
            String[] events = CivaLWUIT.split(parts[1], "^");
            for (int i = 0; i < events.length; ++i) {
                String[] tmp = CivaLWUIT.split(events[i], "*");
                // Every event starts with its age from tmp[0]; an event whose type letter matches
                // no branch below shows only this age line.
                CivaLWUIT.addHint(this, CivaLWUIT.formatDuration(Integer.parseInt(tmp[0])) + " назад: ");
                // tmp[1] holds the type letter. Which further fields are read depends on the
                // branch, so a short event record for its type raises
                // ArrayIndexOutOfBoundsException.
                if (tmp[1].startsWith("A")) {
                    CivaLWUIT.addHint(this, "строительство " + CivaLWUIT.buildingName(tmp[2]) + " завершено.");
                }
                else if (tmp[1].startsWith("B")) {
                    CivaLWUIT.addHint(this, "ремонт здания " + CivaLWUIT.buildingName(tmp[2]) + " завершен.");
                }
                else if(tmp[1].startsWith("C")) {
                    CivaLWUIT.addHint(this, "ремонт здания " + CivaLWUIT.buildingName(tmp[2]) + " прерван.");
                }
                else if(tmp[1].startsWith("D")) {
                    CivaLWUIT.addHint(this, tmp[2]);
                }
                else if(tmp[1].startsWith("E")) {
                    CivaLWUIT.addLabel(this, "посол клана " + tmp[3] + " прибыл с предложением о вступлении в этот клан.");
                }
                else if(tmp[1].startsWith("F")) {
                    CivaLWUIT.addLabel(this, "Посол государства " + tmp[3] + " пришел к вам с поклоном и предложением военного союза.");
                    if (!tmp[4].startsWith("Y")) {
                        CivaLWUIT.addHint(this, "К сожалению, у вас нет здания управления (Ратуша или Цитадель), чтобы ответить на это предложение. Союз автоматически отклоняется.");
                    }
                }
                else if(tmp[1].startsWith("G")) {
                    CivaLWUIT.addLabel(this, "Государство " + tmp[3] + " с радостью приняло ваше предложение о союзе.");
                }
                else if(tmp[1].startsWith("H")) {
                    CivaLWUIT.addLabel(this, "Государство " + tmp[3] + " отвергло ваше предложение о союзе.");
                }
                else if (tmp[1].startsWith("I")) {
                    CivaLWUIT.addLabel(this, "Посол государства " + tmp[3] + " пришел к вам с поклоном и предложением заключения перемирия.");
                    if (!tmp[4].startsWith("Y")) {
                        CivaLWUIT.addHint(this, "К сожалению, у вас нет здания управления (Ратуша или Цитадель), чтобы ответить на это предложение (или вы вообще уже не воюете с этим государством). Предложение автоматически отклоняется.");
                    }
                }
                else if(tmp[1].startsWith("J")) {
                    CivaLWUIT.addLabel(this, "Государство " + tmp[3] + " с радостью приняло ваше предложение о перемирии.");
                }
                else if(tmp[1].startsWith("K")) {
                    CivaLWUIT.addLabel(this, "Государство " + tmp[3] + " с негодованием отвергло ваше предложение о перемирии. Готовьтесь к войне!");
                }
                else if(tmp[1].startsWith("L")) {
                    CivaLWUIT.addLabel(this, "Государство " + tmp[3] + " расторгло союз с вами!");
                }
                else if(tmp[1].startsWith("M")) {
                    // MF and MR are tested before the general M case, because every string
                    // starting with "MF" or "MR" also starts with "M".
                    if (tmp[1].startsWith("MF")) {
                        CivaLWUIT.addHint(this, "Один из ваших союзников предлагал вам обмен, но, к сожалению, он скоропостижно умер. Обмен отклоняется.");
                    }
                    else if (tmp[1].startsWith("MR")) {
                        CivaLWUIT.addHint(this, "Вам предлагают обмен, но, к сожалению, он невозможен, так как у вас нет здания управления (Ратуша или Цитадель).");
                    }
                    else {
                        // A trade offer reads four fields: amount and resource offered (tmp[4],
                        // tmp[5]) and amount and resource asked (tmp[6], tmp[7]).
                        CivaLWUIT.addLabel(this, "Государство " + tmp[3] + " предлагает вам обмен " + tmp[4] + " " + CivaLWUIT.resourceName(tmp[5]) + " на " + tmp[6] + " " + CivaLWUIT.resourceName(tmp[7]) + ".");
                    }
                }
                else if(tmp[1].startsWith("N")) {
                    CivaLWUIT.addLabel(this, "Новое соседнее государство: " + tmp[3] + ".");
                }
                else if(tmp[1].startsWith("O")) {
                    CivaLWUIT.addHint(this, "Игровое сообщение: " + tmp[2]);
                }
                else if(tmp[1].startsWith("P")) {
                    // PN is checked first; other P events read the sender from tmp[3], the text
                    // from tmp[4] and an ignore flag from tmp[5].
                    if (tmp[1].startsWith("PN")) {
                        CivaLWUIT.addHint(this, "#RIP#: " + tmp[2]);
                    }
                    else {
                        if (tmp[5].startsWith("Y")) {
                            CivaLWUIT.addLabel(this, "Сообщение от страны в игноре " + tmp[3] + ".");
                        }
                        else {
                            CivaLWUIT.addLabel(this, tmp[3] + ": " + tmp[4]);
                        }
                    }
                }
                // The separator goes only between events, so none follows the last one.
                if (i != events.length - 1) {
                    CivaLWUIT.addLabel(this, "---");
                }
            }
            CivaLWUIT.addHint(this, "Вы должны создать новую страну на профиле для продолжения игры.");
        }
        else if (e.startsWith("G63")) { // session check: log in again to tell an expired session from a changed password
            // The request arrays are reset before the second login attempt so no stale keys are
            // posted with it.
            for (int i = 0; i < CivaLWUIT.requestKeys.length; ++i) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&us";
            CivaLWUIT.requestValues[0] = CivaLWUIT.password;
            CivaLWUIT.requestKeys[1] = "ps";
            CivaLWUIT.requestValues[1] = CivaLWUIT.sessionKey;
            CivaLWUIT.gameScriptPath = "game_java.php";
            String s = CivaLWUIT.sendPendingRequest();
            // A reply without G63 means the credentials are still accepted, so the page offers
            // play-again; a repeated G63 leads to the changed-password message.
            if (!s.startsWith("G63")) {
                CivaLWUIT.addLabel(this, "Время сессии истекло. Нажмите в игру для продолжения игры.");
                // All commands are cleared, including back and main menu, so play-again is the
                // only action offered.
                removeAllCommands();
                playAgainButton = new Command("в игру");
                addCommand(playAgainButton);
            }
            else {
                // Only the main menu command is restored, leaving a fresh login as the way
                // forward.
                removeAllCommands();
                addCommand(mainMenuButton);
                CivaLWUIT.addLabel(this, "Ваш пароль был изменен во время сессии. Зайдите в главное меню и авторизуйтесь заново с верным паролем.");
            }
        }
    }

}
