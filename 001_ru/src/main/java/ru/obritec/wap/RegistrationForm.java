package ru.obritec.wap;

import unnamed.aa;
import unnamed.ai;
import unnamed.ak;
import unnamed.am;
import unnamed.ap;
import unnamed.aw;
import unnamed.ax;
import unnamed.bk;
import unnamed.k;
import unnamed.s;

/**
 * Registration screen; it handles its own menu command while the submit button goes to a separate
 * listener.
 */
public final class RegistrationForm extends ai implements aa {
    private am login;
    private am email;
    private am country;
    private am name;
    private am about;
    private k gender;
    private aw submitButton;
    private ak menuList;
    private bk menuLink;
    private aa handler = new RegistrationSubmitListener(this);

    public final void actionPerformed(s event) {
        // Only the main-menu command is acted on here; other events are ignored.
        if (event.a_2() == this.menuLink) {
            // The new menu must get the exit command and global listener before it is shown, or it
            // would lack them.
            CivaLWUIT.currentScreen = new MainMenuForm();
            CivaLWUIT.currentScreen.e(CivaLWUIT.exitCommand);
            CivaLWUIT.currentScreen.b(CivaLWUIT.listener);
            CivaLWUIT.currentScreen.p_3();
        }

    }

    public RegistrationForm() {
        // No title is passed; the "Регистрация" label below serves as the heading.
        super((String)null);
        this.a(new ap(2));
        this.a_(true);
        CivaLWUIT.addLabel(this, "Регистрация");
        // Fields marked "*" are the required ones as told to the user; this form itself does not
        // check them.
        CivaLWUIT.addLabel(this, "Логин*:");
        this.login = new am();
        this.a_16(this.login);
        CivaLWUIT.addLabel(this, "E-mail:");
        this.email = new am();
        this.a_16(this.email);
        CivaLWUIT.addLabel(this, "Название страны*:");
        this.country = new am();
        this.a_16(this.country);
        CivaLWUIT.addLabel(this, "Ваше имя:");
        this.name = new am();
        this.a_16(this.name);
        CivaLWUIT.addLabel(this, "Пол:");
        this.gender = new k(new String[]{"муж.", "жен."});
        this.a_16(this.gender);
        CivaLWUIT.addLabel(this, "О себе:");
        this.about = new am();
        this.a_16(this.about);
        this.submitButton = new aw("Зарегистрировать");
        this.submitButton.a_11().a(ax.b());
        this.submitButton.a(this.handler);
        this.a_16(this.submitButton);
        this.menuLink = new bk("главное меню");
        this.e(this.menuLink);
        // Registers this form as its own command listener so actionPerformed receives the menu
        // command.
        this.b((aa)this);
    }
}
