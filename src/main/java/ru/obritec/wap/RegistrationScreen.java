/*
 * Registration form: a scrollable vertical column of labelled inputs for login, e-mail, country,
 * name, gender and about text, followed by a submit cell. Clicks on the submit cell go to a
 * RegistrationListener made for this screen. The screen itself handles only its own menu command,
 * which replaces it with a fresh main menu. The package static accessors below expose the inputs,
 * the submit cell and a stored result dialog to code in the same package.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.Form;
import unnamed.Dialog;
import unnamed.TextInput;
import unnamed.BoxLayout;
import unnamed.Cell;
import unnamed.Border;
import unnamed.Command;
import unnamed.ButtonItem;
import unnamed.ActionEvent;

public final class RegistrationScreen extends Form implements ActionListener {
    private TextInput login;
    private TextInput email;
    private TextInput country;
    private TextInput name;
    private TextInput about;
    private ButtonItem gender;
    private Cell submitButton;
    private Dialog menuList;
    private Command menuLink;
    /**
     * Field initializers run before the constructor body, so the listener is handed this screen
     * while every input is still null; it has to read them at click time, not when it is built.
     */
    private ActionListener handler = new RegistrationListener(this);

    public final void actionPerformed(ActionEvent event) {
        // Only the menu command is handled and other events are ignored. A new main menu is built
        // each time and given the shared exit command and command listener before it is shown.
        if (event.getCommand() == this.menuLink) {
            CivaLWUIT.currentScreen = new MainMenuScreen();
            CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
            CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.commandListener);
            CivaLWUIT.currentScreen.show();
        }

    }

    public RegistrationScreen() {
        super((String)null);
        this.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        this.setScrollable(true);
        CivaLWUIT.addLabel(this, "Регистрация");
        CivaLWUIT.addLabel(this, "Логин*:");
        this.login = new TextInput();
        this.addComponent(this.login);
        CivaLWUIT.addLabel(this, "E-mail:");
        this.email = new TextInput();
        this.addComponent(this.email);
        CivaLWUIT.addLabel(this, "Название страны*:");
        this.country = new TextInput();
        this.addComponent(this.country);
        CivaLWUIT.addLabel(this, "Ваше имя:");
        this.name = new TextInput();
        this.addComponent(this.name);
        CivaLWUIT.addLabel(this, "Пол:");
        this.gender = new ButtonItem(new String[]{"муж.", "жен."});
        this.addComponent(this.gender);
        CivaLWUIT.addLabel(this, "О себе:");
        this.about = new TextInput();
        this.addComponent(this.about);
        this.submitButton = new Cell("Зарегистрировать");
        this.submitButton.getStyle().setBorder(Border.createEmpty());
        this.submitButton.addActionListener(this.handler);
        this.addComponent(this.submitButton);
        this.menuLink = new Command("главное меню");
        this.addCommand(this.menuLink);
        this.addCommandListener((ActionListener)this);
    }

    static Cell getSubmitLink(RegistrationScreen screen) {
        return screen.submitButton;
    }

    static TextInput getLoginField(RegistrationScreen screen) {
        return screen.login;
    }

    static TextInput getEmailField(RegistrationScreen screen) {
        return screen.email;
    }

    static TextInput getCountryField(RegistrationScreen screen) {
        return screen.country;
    }

    static TextInput getNameField(RegistrationScreen screen) {
        return screen.name;
    }

    static ButtonItem getSexField(RegistrationScreen screen) {
        return screen.gender;
    }

    static TextInput getAboutField(RegistrationScreen screen) {
        return screen.about;
    }

    /**
     * Returns null until setForm has stored a dialog.
     */
    static Dialog getResultForm(RegistrationScreen screen) {
        return screen.menuList;
    }

    /**
     * Returns its argument, so a caller can store the dialog and use it in one expression.
     */
    static Dialog setForm(RegistrationScreen screen, Dialog menuList) {
        screen.menuList = menuList;
        return menuList;
    }
}
