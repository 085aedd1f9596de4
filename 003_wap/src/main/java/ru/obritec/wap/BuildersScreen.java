/*
 * Lists the buildings the player may construct, taken from params[3] of the '|'-separated name as
 * '*'-separated building numbers, and adds one link per number to buildings_j.php with that
 * building's key. Nothing is listed once the current URL already contains "building=".
 */
package ru.obritec.wap;

public final class BuildersScreen extends GameMenuForm
{
	private unnamed.ac actionListener = new BuildingActionListener(this);
	private String[] params;
	private unnamed.am buildersList;

	public BuildersScreen(String name)
	{
		super(name);

		a(new unnamed.as(2));
		a_(true);
		params = CivaLWUIT.split(name, "|");

		// The "building=" test keeps the list off the page reached through one of these links.
		if (params.length > 3 && CivaLWUIT.currentUrl.indexOf("building=") < 0)
		{
			if (params[3].length() > 0)
			{
				CivaLWUIT.addLabel(this, "Доступные строительства:");
				// Available buildings are separated by '*'
				String[] queue = CivaLWUIT.split(params[3], "*");
				{
					for (int i = 0; i < queue.length; i++)
					{
						// Each entry is converted twice: buildingTitle gives the link text and
						// buildingKeyByNumber gives the query value.
						CivaLWUIT.addItems(this, new unnamed.t[] { CivaLWUIT.createLink(actionListener, CivaLWUIT.buildingTitle(queue[i]), "buildings_j.php?building=" + CivaLWUIT.buildingKeyByNumber(queue[i]) + "&") });
					}
				}
			}
			else
			{
				CivaLWUIT.addLabel(this, "Нечего больше строить.");
			}
		}
	}

	static unnamed.am setBuildersList(BuildersScreen buildingsScreen, unnamed.am buildersList)
	{
		buildingsScreen.buildersList = buildersList;
		return buildersList;
	}

	static unnamed.am getBuildersList(BuildersScreen buildingsScreen)
	{
		return buildingsScreen.buildersList;
	}
}
