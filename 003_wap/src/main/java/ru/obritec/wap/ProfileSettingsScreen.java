package ru.obritec.wap;

/**
 * Settings screen built from a '|'-separated string; fields 3 to 7 fill two tabs, game settings
 * and personal data.
 */
public final class ProfileSettingsScreen extends GameMenuForm
{
	private unnamed.ac actionListener = new ProfileActionListener(this);
	private String[] params;

	private unnamed.f panel;
	private unnamed.ao messagesPerPage;
	private unnamed.ao nightMoratorium;
	private unnamed.ao about;
	private unnamed.ao userName;
	private unnamed.m gender;

	public ProfileSettingsScreen(String name)
	{
		super(name);

		a(new unnamed.as(2));
		a_(true);
		params = CivaLWUIT.split(name, "|");
		// Only the length of more than 3 is checked, yet fields up to index 7 are read, so a
		// shorter string throws here.
		if (params.length > 3)
		{
			unnamed.ay tab = new unnamed.ay();

			panel = new unnamed.f();
			panel.a(new unnamed.as(2));
			panel.a_12(new unnamed.aj("Сообщений на страницу:"));
			messagesPerPage = new ChoiceField(3);
			messagesPerPage.a(params[3]);
			panel.a_12(messagesPerPage);
			panel.a_12(new unnamed.aj("Ночной мораторий (0-23, 25-выкл.):"));
			nightMoratorium = new ChoiceField(2);
			nightMoratorium.a(params[4]);
			panel.a_12(nightMoratorium);
			panel.a_12(CivaLWUIT.createLink(actionListener, "Изменить", "profile_j.php?m=gameset&"));
			tab.a("Игровые настройки", panel);

			panel = new unnamed.f();
			panel.a(new unnamed.as(2));
			panel.a_12(new unnamed.aj("О себе:"));
			about = new unnamed.ao(params[5]);
			panel.a_12(about);
			panel.a_12(new unnamed.aj("Имя:"));
			userName = new unnamed.ao(params[6]);
			panel.a_12(userName);
			panel.a_12(new unnamed.aj("Пол:"));
			gender = new unnamed.m(new String[] { "Не определен", "Муж.", "Жен." });
			// Field 7 is parsed as an int and used as the gender list index: 0 undefined, 1 male,
			// 2 female.
			int index = Integer.parseInt(params[7]);
			gender.a_(index);
			panel.a_12(gender);
			panel.a_12(CivaLWUIT.createLink(actionListener, "Изменить", "profile_j.php?m=prof&"));
			tab.a("Ваши данные", panel);

			a_12(tab);
		}
	}

	/**
	 * Static accessors let the action listener read the edited fields when a link fires.
	 */
	static unnamed.ao getMessagesPerPage(ProfileSettingsScreen settingsScreen)
	{
		return settingsScreen.messagesPerPage;
	}

	static unnamed.ao getNightMoratorium(ProfileSettingsScreen settingsScreen)
	{
		return settingsScreen.nightMoratorium;
	}

	static unnamed.ao getAbout(ProfileSettingsScreen settingsScreen)
	{
		return settingsScreen.about;
	}

	static unnamed.ao getUserName(ProfileSettingsScreen settingsScreen)
	{
		return settingsScreen.userName;
	}

	static unnamed.m getGender(ProfileSettingsScreen settingsScreen)
	{
		return settingsScreen.gender;
	}
}
