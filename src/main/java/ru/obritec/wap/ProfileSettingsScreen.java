/*
 * Shows profile settings in two tabs: game settings (messages per page and night moratorium) and
 * personal data (about text, name and gender). The inputs are filled from params[3] to params[7]
 * of the '|'-separated name, and each tab ends with its own "Изменить" link to a different
 * profile_j.php mode. Static getters give other package code access to the inputs. All of them
 * return null when the name has eight or fewer fields, because the inputs are then never created.
 */
package ru.obritec.wap;

public final class ProfileSettingsScreen extends GameMenu
{
	/**
	 * The same listener serves both "Изменить" links; only their URLs differ.
	 */
	private unnamed.ActionListener actionListener = new ProfileActionListener(this);
	private String[] params;

	private unnamed.Container panel;
	private unnamed.TextInput messagesPerPage;
	private unnamed.TextInput nightMoratorium;
	private unnamed.TextInput about;
	private unnamed.TextInput userName;
	private unnamed.ButtonItem gender;

	public ProfileSettingsScreen(String name)
	{
		super(name);

		setLayout(new unnamed.BoxLayout(unnamed.BoxLayout.Y_AXIS));
		setScrollable(true);
		params = CivaLWUIT.split(name, "|");
		// Fields up to index 7 are read, so the tabs are built only when all eight fields are
		// present.
		if (params.length > 7)
		{
			unnamed.TabbedPane tab = new unnamed.TabbedPane();

			panel = new unnamed.Container();
			panel.setLayout(new unnamed.BoxLayout(unnamed.BoxLayout.Y_AXIS));
			panel.addComponent(new unnamed.Label("Сообщений на страницу:"));
			// Allows at most three digits, holding the current value from params[3].
			messagesPerPage = new DigitField(3);
			messagesPerPage.setText(params[3]);
			panel.addComponent(messagesPerPage);
			panel.addComponent(new unnamed.Label("Ночной мораторий (0-23, 25-выкл.):"));
			// Two digits are enough for the range in the label, including 25 for off.
			nightMoratorium = new DigitField(2);
			nightMoratorium.setText(params[4]);
			panel.addComponent(nightMoratorium);
			panel.addComponent(CivaLWUIT.createLink(actionListener, "Изменить", "profile_j.php?m=gameset&"));
			tab.addTab("Игровые настройки", panel);

			// The field is reassigned, so after the constructor it refers to the second tab's
			// container only.
			panel = new unnamed.Container();
			panel.setLayout(new unnamed.BoxLayout(unnamed.BoxLayout.Y_AXIS));
			panel.addComponent(new unnamed.Label("О себе:"));
			about = new unnamed.TextInput(params[5]);
			panel.addComponent(about);
			panel.addComponent(new unnamed.Label("Имя:"));
			userName = new unnamed.TextInput(params[6]);
			panel.addComponent(userName);
			panel.addComponent(new unnamed.Label("Пол:"));
			// The option order fixes the index mapping: 0 undefined, 1 male, 2 female.
			gender = new unnamed.ButtonItem(new String[] { "Не определен", "Муж.", "Жен." });
			// params[7] must be a decimal integer, or parseInt throws and the tabs are never added
			// to the screen.
			int index = Integer.parseInt(params[7]);
			gender.setSelectedIndex(index);
			panel.addComponent(gender);
			panel.addComponent(CivaLWUIT.createLink(actionListener, "Изменить", "profile_j.php?m=prof&"));
			tab.addTab("Ваши данные", panel);

			addComponent(tab);
		}
	}

	static unnamed.TextInput getMessagesPerPage(ProfileSettingsScreen settingsScreen)
	{
		return settingsScreen.messagesPerPage;
	}

	static unnamed.TextInput getNightMoratorium(ProfileSettingsScreen settingsScreen)
	{
		return settingsScreen.nightMoratorium;
	}

	static unnamed.TextInput getAbout(ProfileSettingsScreen settingsScreen)
	{
		return settingsScreen.about;
	}

	static unnamed.TextInput getUserName(ProfileSettingsScreen settingsScreen)
	{
		return settingsScreen.userName;
	}

	static unnamed.ButtonItem getGender(ProfileSettingsScreen settingsScreen)
	{
		return settingsScreen.gender;
	}
}
