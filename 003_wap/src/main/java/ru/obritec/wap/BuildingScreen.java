/*
 * Builds a scrollable two-column screen from a server reply split on "|", choosing one of four
 * layouts: a single label when field 3 starts with "G4", the main building page when the request
 * path has no "m=", a per-resource market page for "m=market", and a paged listing for "m=more".
 * Most links it adds carry a server script path and the shared BuildingCommandListener created
 * with this screen. That listener can reach the split fields and a dialog slot through the static
 * accessors at the end.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.Form;
import unnamed.Layout;
import unnamed.Link;
import unnamed.Style;
import unnamed.TextItem;

public final class BuildingScreen extends BaseScreen {
	/**
	 * Created with this screen during field initialisation, before the constructor has split the
	 * content, so parts is still null when the listener is constructed.
	 */
	private ActionListener actionListener = new BuildingCommandListener(this);
	/**
	 * Fields of the reply split on "|"; each branch below reads fixed indices from it.
	 */
	private String[] parts;
	/**
	 * Null until setDialog stores a form; this class reads and writes it only through the static
	 * accessors.
	 */
	private Form dialog;

	public BuildingScreen(String content) {
		super(content, "B5");
		setLayout(new Layout(2));
		setScrollable(true);
		parts = CivaLWUIT.split(content, "|");
		// With three or fewer fields, or a field 3 starting with "REP", nothing is added after the
		// layout and scroll settings.
		if (parts.length > 3 && !parts[3].startsWith("REP")) {
			if (parts[3].startsWith("G4")) {
				CivaLWUIT
						.addLabel(this,
								"\u0414\u043b\u044f \u044d\u0442\u043e\u0433\u043e \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u044f \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c \u0420\u044b\u043d\u043e\u043a.");
			} else if (CivaLWUIT.requestPath.indexOf("m=") < 0) {
				// Reached only when the request path has no "m=" at all, so the later "m=market"
				// and "m=more" tests run only once an "m=" is present; a path holding both would
				// take the market branch because it is tested first. This page reads fields 3 to
				// 15, so the reply needs at least 16 fields or an ArrayIndexOutOfBoundsException
				// follows. The same style is built in all three page branches: fixed colours, zero
				// padding and margin, then merged with the theme's style.
				Style mainStyle = new Style();
				mainStyle.setBgColor(0x00FFCC66);
				mainStyle.setPadding(0, 0, 0, 0);
				mainStyle.setMargin(0, 0, 0, 0);
				mainStyle.setFgColor(0x00663300);
				mainStyle.merge(getTheme().getStyle());
				// A field 5 starting with "K" wins over a field 6 starting with "Y"; if neither
				// matches, the third title is used.
				if (parts[5].startsWith("K")) {
					CivaLWUIT.addCommandField(this, "\u0425\u0440\u0430\u043d\u0438\u043b\u0438\u0449\u0435",
							mainStyle);
				} else if (parts[6].startsWith("Y")) {
					CivaLWUIT.addCommandField(this, "\u041c\u0438\u0440\u043e\u0432\u043e\u0439 \u0440\u044b\u043d\u043e\u043a",
							mainStyle);
				} else {
					CivaLWUIT.addCommandField(this, "\u0420\u044b\u043d\u043e\u043a", mainStyle);
				}
				String buildType;
				// Only a field 5 starting with "S" gives "market"; anything else, "K" included,
				// gives "keeping" for the guard link.
				if (parts[5].startsWith("S")) {
					buildType = "market";
				} else {
					buildType = "keeping";
				}
				CivaLWUIT.addItems(
						this,
						new Link[] {
								CivaLWUIT.createLink(
										actionListener,
										"\u041e\u0445\u0440\u0430\u043d\u0430",
										"buildings/guard_j.php?bld=" + buildType
												+ "&"),
								new TextItem("[" + parts[3] + "]") });
				CivaLWUIT.addLabel(this,
						"\u0412\u0430\u0448\u0438 \u0440\u0435\u0441\u0443\u0440\u0441\u044b:");
				// Fields 10 to 14 must be decimal integers; otherwise Integer.parseInt throws
				// NumberFormatException and construction ends there.
				CivaLWUIT.addResources(this, parts[9], Integer.parseInt(parts[10]),
						Integer.parseInt(parts[11]), Integer.parseInt(parts[12]),
						Integer.parseInt(parts[13]), Integer.parseInt(parts[14]));
				// The five resource links differ only in label and n value; all call the same
				// script with m=market.
				CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(
						actionListener, "\u0416\u0435\u043b\u0435\u0437\u043e",
						"buildings/keeping_j.php?m=market&n=iron&") });
				CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(
						actionListener, "\u0414\u0435\u0440\u0435\u0432\u043e",
						"buildings/keeping_j.php?m=market&n=arbor&") });
				CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(
						actionListener, "\u0417\u0435\u0440\u043d\u043e",
						"buildings/keeping_j.php?m=market&n=grain&") });
				CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(
						actionListener, "\u041a\u0430\u043c\u0435\u043d\u044c",
						"buildings/keeping_j.php?m=market&n=stone&") });
				CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(
						actionListener, "\u041d\u0435\u0444\u0442\u044c",
						"buildings/keeping_j.php?m=market&n=oil&") });
				CivaLWUIT
						.addLabel(
								this,
								"\u0421\u0432\u043e\u0431\u043e\u0434\u043d\u043e\u0435 \u043c\u0435\u0441\u0442\u043e \u043d\u0430 \u0441\u043a\u043b\u0430\u0434\u0435: "
										+ parts[7]);
				CivaLWUIT
						.addLabel(
								this,
								"\u0421\u0432\u043e\u0431\u043e\u0434\u043d\u0430\u044f \u0437\u0435\u043c\u043b\u044f: "
										+ parts[15]);
				// Field 8 is shown between a label and the +/- links, which call the script with
				// m=space and n=plus or n=minus.
				CivaLWUIT
						.addItems(this, new Link[] {
								new TextItem(
										"\u0422\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044f \u0440\u044b\u043d\u043a\u0430: "),
								new TextItem(parts[8] + " "),
								CivaLWUIT.createLink(actionListener, "+",
										"buildings/keeping_j.php?m=space&n=plus&"),
								new TextItem("|"),
								CivaLWUIT.createLink(actionListener, "-",
										"buildings/keeping_j.php?m=space&n=minus&") });
				// Field 4 is parsed as an integer shown as a percentage: below 100, e.g. 73, a
				// repair link is followed by "[73%]"; at 100 or more an upgrade link appears only
				// when field 5 starts with "K", and otherwise neither link is added.
				if (Integer.parseInt(parts[4]) < 100) {
					// These two links use the screen's own createLink, without the shared
					// actionListener.
					CivaLWUIT.addItems(
							this,
							new Link[] {
									createLink(
											"\u041f\u043e\u0447\u0438\u043d\u0438\u0442\u044c",
											"buildings/keeping_j.php?m=repaire&"),
									new TextItem("[" + parts[4] + "%]") });
				} else if (parts[5].startsWith("K")) {
					CivaLWUIT.addItems(
							this,
							new Link[] { createLink(
									"\u0421\u0442\u0440\u043e\u0438\u0442\u044c \u0443\u043b\u0443\u0447\u0448\u0435\u043d\u0438\u0435 (\u0420\u044b\u043d\u043e\u043a)",
									"buildings/keeping_j.php?m=upgraide&") });
				}
			} else if (CivaLWUIT.requestPath.indexOf("m=market") > -1) {
				// Market page for one resource: field 3 names it and is echoed as n= in every
				// link, field 4 is a price list, field 5 either starts with "N" or holds two
				// "*"-separated values, and field 6 is shown only in the "N" case.
				Style mainStyle = new Style();
				mainStyle.setBgColor(0x00FFCC66);
				mainStyle.setPadding(0, 0, 0, 0);
				mainStyle.setMargin(0, 0, 0, 0);
				mainStyle.setFgColor(0x00663300);
				mainStyle.merge(getTheme().getStyle());
				CivaLWUIT.addCommandField(this,
						"\u0420\u044b\u043d\u043e\u043a "
								+ CivaLWUIT.resourceGenitive(parts[3]), mainStyle);
				// An empty field 4 skips both the list and its detail link.
				if (parts[4].length() > 0) {
					CivaLWUIT
							.addLabel(
									this,
									"\u0421\u043e\u0441\u0442\u043e\u044f\u043d\u0438\u0435 \u0446\u0435\u043d (\u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e/\u0446\u0435\u043d\u0430):");
					// Entries are separated by "^" and each needs at least two "*"-separated
					// values; "10*5^20*4" gives the lines "1. 10 / 5" and "2. 20 / 4", numbered
					// from 1.
					String[] tmparr = CivaLWUIT.split(parts[4], "^");
					for (int i = 0; i < tmparr.length; i++) {
						String[] fields = CivaLWUIT.split(tmparr[i], "*");
						CivaLWUIT.addLabel(this, Integer.toString(i + 1) + ". "
								+ fields[0] + " / " + fields[1]);
					}
					CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(
							actionListener, "\u041f\u043e\u0434\u0440\u043e\u0431\u043d\u0435\u0435...",
							"buildings/keeping_j.php?m=more&n=" + parts[3] + "&") });
				}
				// A field 5 not starting with "N" is split on "*" and must yield two values, shown
				// with +/-, change and withdraw links; one starting with "N" shows field 6 with a
				// sell link instead.
				if (!parts[5].startsWith("N")) {
					String[] fields = CivaLWUIT.split(parts[5], "*");
					CivaLWUIT
							.addItems(
									this,
									new Link[] {
											new TextItem(
													"\u0412\u044b \u043f\u0440\u043e\u0434\u0430\u0435\u0442\u0435: "
															+ fields[0] + " "),
											new TextItem(
													CivaLWUIT.resourceGenitive(parts[3])),
											CivaLWUIT.createLink(actionListener,
													"+", "buildings/keeping_j.php?m=add&n="
															+ parts[3] + "&"),
											new TextItem("|"),
											CivaLWUIT.createLink(actionListener,
													"-",
													"buildings/keeping_j.php?m=takeoffpart&n="
															+ parts[3] + "&") });
					CivaLWUIT.addItems(
							this,
							new Link[] {
									new TextItem(
											"\u041f\u043e \u0446\u0435\u043d\u0435: "
													+ fields[1]),
									CivaLWUIT.createLink(actionListener,
											"\u0438\u0437\u043c\u0435\u043d\u0438\u0442\u044c",
											"buildings/keeping_j.php?m=chprice&n="
													+ parts[3] + "&") });
					CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(
							actionListener,
							"\u0421\u043d\u044f\u0442\u044c \u0441 \u043f\u0440\u043e\u0434\u0430\u0436\u0438",
							"buildings/keeping_j.php?m=takeoff&n=" + parts[3] + "&") });
				} else {
					CivaLWUIT.addLabel(
							this,
							"\u0412\u0430\u0448\u0438 \u0437\u0430\u043f\u0430\u0441\u044b "
									+ CivaLWUIT.resourceGenitive(parts[3]) + ": "
									+ parts[6]);
					CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(
							actionListener,
							"\u041f\u0440\u043e\u0434\u0430\u0442\u044c",
							"buildings/keeping_j.php?m=sell&n=" + parts[3] + "&") });
				}
				// The spacer and buy link are added whichever way field 5 went.
				CivaLWUIT.addLabel(this, " ");
				CivaLWUIT.addItems(this, new Link[] { CivaLWUIT.createLink(
						actionListener, "\u041a\u0443\u043f\u0438\u0442\u044c",
						"buildings/keeping_j.php?m=buy&n=" + parts[3] + "&") });
			} else if (CivaLWUIT.requestPath.indexOf("m=more") > -1) {
				// Paged listing: field 3 holds "^"-separated entries of three "*"-separated
				// values, field 4 the current page offset, field 5 starts with "Y" when a next
				// link is wanted, and field 6 is the resource used in the title and links.
				Style mainStyle = new Style();
				mainStyle.setBgColor(0x00FFCC66);
				mainStyle.setPadding(0, 0, 0, 0);
				mainStyle.setMargin(0, 0, 0, 0);
				mainStyle.setFgColor(0x00663300);
				mainStyle.merge(getTheme().getStyle());
				String[] fields;
				String[] tmparr;
				CivaLWUIT.addCommandField(this,
						"\u0420\u044b\u043d\u043e\u043a "
								+ CivaLWUIT.resourceGenitive(parts[6])
								+ " (\u043f\u043e\u0434\u0440\u043e\u0431\u043d\u043e)",
						mainStyle);
				// An empty field 3 shows only the closing label, with no paging links.
				if (parts[3].length() > 0) {
					tmparr = CivaLWUIT.split(parts[3], "^");
					for (int i = 0; i < tmparr.length; i++) {
						// Empty pieces are skipped but still advance i, so they count in the
						// every-third test below.
						if (tmparr[i].length() < 1) {
							continue;
						}
						fields = CivaLWUIT.split(tmparr[i], "*");
						// Entries at indices 0, 3, 6 and so on go through addEditField, the rest
						// through addLabel, each with the same text.
						if (i % 3 == 0) {
							CivaLWUIT.addEditField(this, fields[0] + ": "
									+ fields[1]
									+ " \u043f\u043e \u0446\u0435\u043d\u0435 " + fields[2]);
						} else {
							CivaLWUIT.addLabel(this, fields[0] + ": " + fields[1]
									+ " \u043f\u043e \u0446\u0435\u043d\u0435 " + fields[2]);
						}
					}
					// The offset steps by 9: at 9 the next link asks pg=18 and the back link pg=0;
					// at 4 Math.max clamps the back link from -5 to 0; at 0 no back link is added.
					int currPageNum = Integer.parseInt(parts[4]);
					if (parts[5].startsWith("Y")) {
						CivaLWUIT
								.addItems(
										this,
										new Link[] { CivaLWUIT
												.createLink(
														actionListener,
														">>>\u0434\u0430\u043b\u0435\u0435>>>",
														"buildings/keeping_j.php?m=more&n="
																+ parts[6] + "&pg="
																+ Integer.toString(currPageNum
																		+ 9) + "&") });
					}
					if (currPageNum > 0) {
						CivaLWUIT.addItems(
								this,
								new Link[] {
										CivaLWUIT.createLink(
												actionListener,
												"<<<\u043d\u0430\u0437\u0430\u0434<<<",
												"buildings/keeping_j.php?m=more&n="
														+ parts[6]
														+ "&pg="
														+ Integer.toString(Math.max(
																currPageNum - 9, 0))
														+ "&") });
					}
				} else {
					CivaLWUIT
							.addLabel(
									this,
									"\u041d\u0430 \u0440\u044b\u043d\u043a\u0435 \u043d\u0438\u0447\u0435\u0433\u043e \u043d\u0435\u0442.");
				}
			}
		}
	}

	/**
	 * Stores the form and returns it, so a caller can assign and use it in one expression.
	 */
	static Form setDialog(BuildingScreen owner, Form newDialog) {
		return owner.dialog = newDialog;
	}

	static Form getDialog(BuildingScreen owner) {
		return owner.dialog;
	}

	/**
	 * Returns the array itself, so changes made by a caller are seen by this screen.
	 */
	static String[] getParts(BuildingScreen owner) {
		return owner.parts;
	}
}
