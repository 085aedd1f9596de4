/*
 * Builds the client's main menu and resets the shared login state each time it is created. The
 * constructor empties the pending update and argument slots in CivaLWUIT, clears the login,
 * password and session key, and stacks a logo above five ThemedForm items. The two listeners get
 * this form, and the package-private static getters and setters let them and other classes in the
 * package read and replace its private fields. Apart from the listeners and the five items, every
 * field starts null and changes only through these setters.
 */
package ru.obritec.wap;

import javax.microedition.rms.RecordStore;

import unnamed.aa;
import unnamed.ah;
import unnamed.ai;
import unnamed.ak;
import unnamed.am;
import unnamed.bg;

/**
 * Главное меню клиента
 */
public final class MainMenuForm extends ai {
    /** Ссылка на пункт меню "Начать игру" */
    private ThemedForm startGameItem;
    /** Ссылка на пункт меню "Регистрация" */
    private ThemedForm registerItem;
    /** Ссылка на пункт меню "Обновления" */
    private ThemedForm updatesItem;
    /** Ссылка на пункт меню "Лидеры" */
    private ThemedForm leadersItem;
    /** Ссылка на пункт меню "Настройки" */
    private ThemedForm settingsItem;
    /** Диалоговое окно */
    private ak messageDialog;
    /** Хранилище данных */
    private RecordStore recordStore;
    private String pendingUrl;
    private String lastText;
    private String lastTitle;
    private String[] itemLabels;
    private String[] itemUrls;
    private am leftList;
    private unnamed.am rightList;
    private unnamed.ah leftImage;
    private unnamed.ah rightImage;
    private unnamed.k choiceList;
    private bg selectionListener;
    /** Слушатель действий */
    private aa actionListener;

    /**
     * Создаёт главное меню клиента
     */
    public MainMenuForm() {
        super(null);
        // Both listeners are created first and hold this form, so they can use the static
        // accessors below.
        this.selectionListener = new CredentialsSelectionListener(this);
        this.actionListener = new LoginActionListener(this);
        // The loop is bounded by pendingUpdates.length but also writes pendingArgs, so pendingArgs
        // must be at least as long or this throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < CivaLWUIT.pendingUpdates.length; i++) {
            CivaLWUIT.pendingUpdates[i] = null;
            CivaLWUIT.pendingArgs[i] = null;
        }
        // Credentials are wiped each time the menu is built, including when SettingsForm returns
        // here through Back or Save.
        CivaLWUIT.loadState = 0;
        CivaLWUIT.login = "";
        CivaLWUIT.password = "";
        CivaLWUIT.sessionKey = "";
        this.a(new unnamed.ap(2));
        this.a_(true);
        unnamed.al logoImage = CivaLWUIT.loadImage("/ru/obritec/wap/logo.png");
        ah logoImageLabel = new unnamed.ah(logoImage);
        // The first call passes in the value that a_11().a() returns right now, so the branch
        // below tests that value before it is changed.
        this.a_11().c(this.a_11().a(), true);
        // One of three fixed offsets is chosen: 16777113 becomes 16764006 (minus 13107), 15663086
        // becomes 15663035 (minus 51), and any other value gets plus 8738.
        if (this.a_11().a() == 16777113)
            this.a_11().b(this.a_11().a() - 13107, true);
        else if (this.a_11().a() == 15663086)
            this.a_11().b(this.a_11().a() - 51, true);
        else
            this.a_11().b(this.a_11().a() + 8738, true);
        this.a_11().a((byte)6);
        logoImageLabel.k(4);
        logoImageLabel.a_11().c(0);
        logoImageLabel.a_11().a(10, 0, 0, 0);
        // The logo label is passed to a_16 before any menu item.
        this.a_16(logoImageLabel);
        // Each item gets this form and its caption, in the same order that the items are added
        // below.
        this.startGameItem = new ThemedForm(this, "Начать игру");
        this.registerItem = new ThemedForm(this, "Регистрация");
        this.updatesItem = new ThemedForm(this, "Обновления");
        this.leadersItem = new ThemedForm(this, "Лидеры");
        this.settingsItem = new ThemedForm(this, "Настройки");
        this.a_16(this.startGameItem);
        this.a_16(this.registerItem);
        this.a_16(this.updatesItem);
        this.a_16(this.leadersItem);
        this.a_16(this.settingsItem);
    }

    // Доступ к полям формы для её слушателей

    static aa getActionListener(MainMenuForm form) {
        return form.actionListener;
    }

    /**
     * Every setter returns its argument, so a caller can assign a field and use the value in one
     * expression.
     */
    static String setLastText(MainMenuForm form, String lastText) {
        form.lastText = lastText;
        return lastText;
    }

    static String[] getItemLabels(MainMenuForm form) {
        return form.itemLabels;
    }

    static String setLastTitle(MainMenuForm form, String lastTitle) {
        form.lastTitle = lastTitle;
        return lastTitle;
    }

    static String[] getItemUrls(MainMenuForm form) {
        return form.itemUrls;
    }

    static String getLastText(MainMenuForm form) {
        return form.lastText;
    }

    static unnamed.ah getLeftImage(MainMenuForm form) {
        return form.leftImage;
    }

    static String getLastTitle(MainMenuForm form) {
        return form.lastTitle;
    }

    static unnamed.ah getRightImage(MainMenuForm form) {
        return form.rightImage;
    }

    static unnamed.am getLeftList(MainMenuForm form) {
        return form.leftList;
    }

    static unnamed.am getRightList(MainMenuForm form) {
        return form.rightList;
    }

    static ThemedForm getStartGameItem(MainMenuForm form) {
        return form.startGameItem;
    }

    static RecordStore setRecordStore(MainMenuForm form, RecordStore recordStore) {
        form.recordStore = recordStore;
        return recordStore;
    }

    static RecordStore getRecordStore(MainMenuForm form) {
        return form.recordStore;
    }

    static ak setMessageDialog(MainMenuForm form, ak messageDialog) {
        form.messageDialog = messageDialog;
        return messageDialog;
    }

    static ak getMessageDialog(MainMenuForm form) {
        return form.messageDialog;
    }

    static String[] setItemLabels(MainMenuForm form, String[] itemLabels) {
        form.itemLabels = itemLabels;
        return itemLabels;
    }

    static String[] setItemUrls(MainMenuForm form, String[] itemUrls) {
        form.itemUrls = itemUrls;
        return itemUrls;
    }

    static unnamed.k setChoiceList(MainMenuForm form, unnamed.k choiceList) {
        form.choiceList = choiceList;
        return choiceList;
    }

    static bg getSelectionListener(MainMenuForm form) {
        return form.selectionListener;
    }

    static unnamed.k getChoiceList(MainMenuForm form) {
        return form.choiceList;
    }

    static unnamed.ah setLeftImage(MainMenuForm form, unnamed.ah leftImage) {
        form.leftImage = leftImage;
        return leftImage;
    }

    static unnamed.am setLeftList(MainMenuForm form, unnamed.am leftList) {
        form.leftList = leftList;
        return leftList;
    }

    static unnamed.ah setRightImage(MainMenuForm form, unnamed.ah rightImage) {
        form.rightImage = rightImage;
        return rightImage;
    }

    static unnamed.am setRightList(MainMenuForm form, unnamed.am rightList) {
        form.rightList = rightList;
        return rightList;
    }

    static String setPendingUrl(MainMenuForm form, String pendingUrl) {
        form.pendingUrl = pendingUrl;
        return pendingUrl;
    }

    static String getPendingUrl(MainMenuForm form) {
        return form.pendingUrl;
    }

    static ThemedForm getRegisterItem(MainMenuForm form) {
        return form.registerItem;
    }

    static ThemedForm getSettingsItem(MainMenuForm form) {
        return form.settingsItem;
    }

    static ThemedForm getUpdatesItem(MainMenuForm form) {
        return form.updatesItem;
    }

    static ThemedForm getLeadersItem(MainMenuForm form) {
        return form.leadersItem;
    }
}
