/*
 * Builds a chat screen from one server response split on '|'. The constructor reads the room code,
 * page offset, page size and message list from fixed positions in that response. It then lays out
 * a vertical, scrollable form of links, an input panel and message rows. For the four known rooms
 * it merges freshly received posts with the per-room post cache and last id held in static fields
 * of CivaLWUIT, and writes the result back before building the room-switch links, so those links
 * carry the newest ids. Keyboard focus is chained by hand through `previous` as each focusable
 * item is added, and static accessors expose this form's private state to the listener classes
 * built with it.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Component;
import unnamed.TextComponent;
import unnamed.Dialog;
import unnamed.Label;
import unnamed.Style;

public final class ChatForm extends GameMenu {

	/**
	 * Response split on '|', read by fixed index: 4 room code, 5 channel, 6 new last id, 7
	 * messages, 8 total count, 9 offset, 10 confirmation flag, 11 page size.
	 */
	private String[] fields;
	/**
	 * Text input placed between the room links and the 'Написать' link; the focus chain passes
	 * through it.
	 */
	private TextComponent panel = new TextComponent();
	
	/**
	 * Holds the most recently created link and is reassigned many times during construction.
	 */
	private Component link;
	
	/**
	 * Last focusable component added. Each new focusable item points its up-focus here, gets this
	 * item's down-focus, and then replaces it.
	 */
	private Component previous = null;

	/**
	 * Not used by the constructor; handed out through getPhotoListener.
	 */
	private ActionListener menuListener = new PhotoViewListener(this);
	/**
	 * Receives every navigation link: game, room switch, refresh, paging, write and the '?'
	 * profile links.
	 */
	private ActionListener commandListener = new UserLinkListener(this);
	/**
	 * Receives the nickname links, each of which carries the bare nickname as its target string.
	 */
	private ActionListener appendListener = new AppendNameListener(this);

	/**
	 * Null until setUserDialog stores one.
	 */
	private Dialog userDialog;

	/**
	 * If the response has three or fewer fields, the form gets only its layout settings. A status
	 * in fields[3] starting with "E74" yields only the refusal label.
	 */
	public ChatForm(String parsedPage) {

		super(parsedPage);

		setLayout(new BoxLayout(BoxLayout.Y_AXIS));

		setScrollable(true);
		
		fields = CivaLWUIT.split(parsedPage, "|");

		if (fields.length > 3) {

			//в чат даже не пускают, доступ запрещен

			if (!fields[3].startsWith("E74")) {

				// Top link. Its up-focus points to itself so focus cannot move above the form.
				previous=CivaLWUIT.createLink(commandListener, "в игру", "game_java.php");
				previous.setNextFocusUp(previous);

				CivaLWUIT.addItems(this, new Component[] {

						new Label("("+fields[1]+"): "+CivaLWUIT.stateName), previous });

				// Style for the confirmation row that is added when fields[10] starts with 'Y'.
				Style style = new Style();
				style.setBgColor(0xFFCC66);
				style.setMargin(0, 0, 0, 0);
				style.setPadding(1, 1, 1, 1);
				style.setFgColor(0x663300);
				style.setFont(getStyle().getFont());
				
				if (fields[10].startsWith("Y")) {

					CivaLWUIT.addButtonRow(this, "Ваше сообщение добавлено.", style);

				}

				//массив строчек сообщений
				String[] messages = CivaLWUIT.split(fields[7], "^");
				// previously stored messages of this room
				String[] stored = null; 

				//кол-во сообщений на странице
				int perPage = Integer.parseInt(fields[11]);

				// смещение текущей страницы
				int offset=Integer.parseInt(fields[9]); 
				
				// Any non-empty room code other than chat, prvt, us or moder gets only a refresh
				// link for its channel and skips the cache merge. The four known codes, and an
				// empty code treated as chat, take the else branch.
				if (!fields[4].startsWith("chat") && fields[4].length() >= 1
						&& !fields[4].startsWith("prvt") && !fields[4].startsWith("us")
						&& !fields[4].startsWith("moder")) {

					link = CivaLWUIT
					.createLink(commandListener, "Обновить",
							"chat_j.php?m=" + fields[4] + "&c="
									+ fields[5] + "&");
					link.setNextFocusUp(previous);

					previous.setNextFocusDown(link);

					CivaLWUIT.addItems(this, new Component[] { link });
					
					previous = link;

				} else {

				// doReplace decides whether the room cache is overwritten below. It stays false
				// when offset is neither -1 nor 0, so later pages leave the cache untouched.
				boolean doReplace=false;
				
				String users=new String();
				String replaceVar=new String();

				// Offset -1 places the received posts in front of this room's cached posts.
				if (offset == -1) {

					//если чат только загружен

					if ((fields[4].startsWith("chat")) || (fields[4].length() < 1)) {
						// An empty code or 'chat' maps to the assembly cache, 'prvt' to private
						// and 'us' to council, and anything else reaching here maps to moderator.
						// The same mapping is repeated for the write-back and for the ads lookup.
						stored = CivaLWUIT.split(CivaLWUIT.assemblyPosts, "^");
					} else {
						if (fields[4].startsWith("prvt")) {

							stored = CivaLWUIT.split(CivaLWUIT.privatePosts, "^");

						} else {
							if (fields[4].startsWith("us")) {

								stored = CivaLWUIT.split(CivaLWUIT.councilPosts, "^");

							} else {

								stored = CivaLWUIT.split(CivaLWUIT.moderatorPosts, "^");

							}
						}
					}
					// An empty fields[7] counts as zero received messages, whatever split returned
					// for it.
					int received=0;
					
					if (fields[7].length()>0) {
						 received = messages.length;
						 users=fields[7]+"^"; 
					}
					

					// total = min(received + stored.length, perPage). For example, perPage 10 with
					// 3 received and 9 stored gives 10.
					int total = stored.length;
					if (received + total >= perPage) {
						total = perPage;
					} else {
						total = received + total;
					}

					String[] merged = new String[total];

					// Received posts come first. The total bound keeps them inside merged even
					// when more than perPage arrive.
					for (int i = 0; i < received && i < total;) {

						merged[i] = messages[i];
						++i;

					}
					// Stored posts fill the remaining slots. In the example above, i runs 0..6 and
					// puts stored[0..6] into merged[3..9]. users collects the same stored entries,
					// joined with '^', after the received text.
					for (int i = 0; i < perPage - received; i++) {

						if (i<stored.length) {
							
						
						
						if (i != 0) users=users+"^";
						merged[i + received] = stored[i];
						users=users+stored[i];

						}
					}
					// From here on, messages holds the merged page instead of only the received
					// posts.
					messages=merged;
					
					replaceVar=fields[6];
					doReplace=true;
					} else {
	
						// Offset 0 replaces the cache with only the received text, with no merge.
						if (offset == 0) {
	
							doReplace=true;
							replaceVar=fields[6];
							users=fields[7];
				
						}
					}
					
					// This write-back must come before the link building below, because those
					// links read the last ids. As a result, the current room's refresh link
					// carries the id that just arrived.
					if (doReplace==true) {
						if ((fields[4].startsWith("chat"))||(fields[4].length()<1))  {
							CivaLWUIT.assemblyPosts=users;
							CivaLWUIT.assemblyLastId=replaceVar;
							} else {
							if (fields[4].startsWith("prvt")) {
								CivaLWUIT.privatePosts=users;
								CivaLWUIT.privateLastId=replaceVar;
								} else {
								if (fields[4].startsWith("us")) {
									
									CivaLWUIT.councilPosts=users;
									CivaLWUIT.councilLastId=replaceVar;
									
									} else {
										
										CivaLWUIT.moderatorPosts=users;
										CivaLWUIT.moderatorLastId=replaceVar;
										
									}
								}
							}
						}
					
					

				
					//кнопки для переходов по чатам
					
					CommandItem refresh, first, second, third;
					// Responses with more than 12 fields get a fourth room link for moder. Shorter
					// ones show three rooms, and any code other than chat, empty or prvt gets the
					// us refresh set.
					if (fields.length > 12) {

						if ((fields[4].startsWith("chat"))
								|| (fields[4].length() < 1)) {

							refresh = CivaLWUIT
									.createLink(
											commandListener,
											"Обновить",
											"chat_j.php?m=chat&lm=" + CivaLWUIT.assemblyLastId
											+ "&");
							first = CivaLWUIT
									.createLink(
											commandListener,
											"Приваты",
											"chat_j.php?m=prvt&lm=" + CivaLWUIT.privateLastId
											+ "&");
							second = CivaLWUIT
									.createLink(
											commandListener,
											"УС",
											"chat_j.php?m=us&lm=" + CivaLWUIT.councilLastId
											+ "&");
							third = CivaLWUIT
									.createLink(
											commandListener,
											"Модерская",
											"chat_j.php?m=moder&lm=" + CivaLWUIT.moderatorLastId
											+ "&");

						} else {
							if (fields[4].startsWith("prvt")) {

								refresh = CivaLWUIT
										.createLink(
												commandListener,
												"Обновить",
												"chat_j.php?m=prvt&lm=" + CivaLWUIT.privateLastId
												+ "&");
								first = CivaLWUIT
										.createLink(
												commandListener,
												"Ассамблея",
												"chat_j.php?m=chat&lm=" + CivaLWUIT.assemblyLastId
												+ "&");
								second = CivaLWUIT
										.createLink(
												commandListener,
												"УС",
												"chat_j.php?m=us&lm=" + CivaLWUIT.councilLastId
												+ "&");
								third = CivaLWUIT
										.createLink(
												commandListener,
												"Модерская",
												"chat_j.php?m=moder&lm=" + CivaLWUIT.moderatorLastId
												+ "&");

							} else {
								if (fields[4].startsWith("us")) {
									refresh = CivaLWUIT
											.createLink(
													commandListener,
													"Обновить",
													"chat_j.php?m=us&lm=" + CivaLWUIT.councilLastId
													+ "&");
									first = CivaLWUIT
											.createLink(
													commandListener,
													"Ассамблея",
													"chat_j.php?m=chat&lm=" + CivaLWUIT.assemblyLastId
													+ "&");
									second = CivaLWUIT
											.createLink(
													commandListener,
													"Приваты",
													"chat_j.php?m=prvt&lm=" + CivaLWUIT.privateLastId
													+ "&");
									third = CivaLWUIT
											.createLink(
													commandListener,
													"Модерская",
													"chat_j.php?m=moder&lm=" + CivaLWUIT.moderatorLastId
													+ "&");

								} else {

									refresh = CivaLWUIT
											.createLink(
													commandListener,
													"Обновить",
													"chat_j.php?m=moder&lm=" + CivaLWUIT.moderatorLastId
													+ "&");
									first = CivaLWUIT
											.createLink(
													commandListener,
													"Ассамблея",
													"chat_j.php?m=chat&lm=" + CivaLWUIT.assemblyLastId
													+ "&");
									second = CivaLWUIT
											.createLink(
													commandListener,
													"Приваты",
													"chat_j.php?m=prvt&lm=" + CivaLWUIT.privateLastId
													+ "&");
									third = CivaLWUIT
											.createLink(
													commandListener,
													"УС",
													"chat_j.php?m=us&lm=" + CivaLWUIT.councilLastId
													+ "&");

								}

							}
						}

						// All room links share the same up and down targets, so moving down from
						// any of them lands on the panel. Only refresh is linked down from the top
						// link.
						refresh.setNextFocusUp(previous);
						refresh.setNextFocusDown(panel);

						first.setNextFocusUp(previous);
						first.setNextFocusDown(panel);

						second.setNextFocusUp(previous);
						second.setNextFocusDown(panel);

						third.setNextFocusUp(previous);
						third.setNextFocusDown(panel);

						previous.setNextFocusDown(refresh);

						CivaLWUIT.addItems(this, new Component[] { refresh,
								new Label("|"), first, new Label("|"), second,
								new Label("|"), third });
						
						previous = refresh;

					} else {

						if ((fields[4].startsWith("chat"))
								|| (fields[4].length() < 1)) {

							refresh = CivaLWUIT
									.createLink(
											commandListener,
											"Обновить",
											"chat_j.php?m=chat&lm=" + CivaLWUIT.assemblyLastId
											+ "&");
							first = CivaLWUIT
									.createLink(
											commandListener,
											"Приваты",
											"chat_j.php?m=prvt&lm=" + CivaLWUIT.privateLastId
											+ "&");
							second = CivaLWUIT
									.createLink(
											commandListener,
											"УС",
											"chat_j.php?m=us&lm=" + CivaLWUIT.councilLastId
											+ "&");

						} else {
							if (fields[4].startsWith("prvt")) {

								refresh = CivaLWUIT
										.createLink(
												commandListener,
												"Обновить",
												"chat_j.php?m=prvt&lm=" + CivaLWUIT.privateLastId
												+ "&");
								first = CivaLWUIT
										.createLink(
												commandListener,
												"Ассамблея",
												"chat_j.php?m=chat&lm=" + CivaLWUIT.assemblyLastId
												+ "&");
								second = CivaLWUIT
										.createLink(
												commandListener,
												"УС",
												"chat_j.php?m=us&lm=" + CivaLWUIT.councilLastId
												+ "&");

							} else {
								refresh = CivaLWUIT
										.createLink(
												commandListener,
												"Обновить",
												"chat_j.php?m=us&lm=" + CivaLWUIT.councilLastId
												+ "&");
								first = CivaLWUIT
										.createLink(
												commandListener,
												"Ассамблея",
												"chat_j.php?m=chat&lm=" + CivaLWUIT.assemblyLastId
												+ "&");
								second = CivaLWUIT
										.createLink(
												commandListener,
												"Приваты",
												"chat_j.php?m=prvt&lm=" + CivaLWUIT.privateLastId
												+ "&");

							}

						}

						refresh.setNextFocusUp(previous);
						refresh.setNextFocusDown(panel);

						first.setNextFocusUp(previous);
						first.setNextFocusDown(panel);

						second.setNextFocusUp(previous);
						second.setNextFocusDown(panel);

						previous.setNextFocusDown(refresh);

						CivaLWUIT.addItems(this, new Component[] { refresh,
								new Label("|"), first, new Label("|"), second });
						
						previous = refresh;

					}
				}
					// The panel and everything after it are built for every room code, known or
					// unknown.
					panel.setMaxSize(500);

					panel.setNextFocusUp(previous);
					
					previous.setNextFocusDown(panel);

					addComponent(panel);

					// ads becomes the current room's cached last id, or stays empty for an unknown
					// code.
					String ads="";
					if (!((fields[4].startsWith("chat"))
							|| (fields[4].length() < 1))) {
						if (fields[4].startsWith("prvt")) {

							ads=CivaLWUIT.privateLastId;

							} else {

								if (fields[4].startsWith("us")) {

									ads=CivaLWUIT.councilLastId;	

								} else {

									if (fields[4].startsWith("moder")) {

										ads=CivaLWUIT.moderatorLastId;	
										
									}
									}
								}
					} else {
						ads=CivaLWUIT.assemblyLastId;	
						}
					
					// A non-empty id is sent as lm with the write request; otherwise the request
					// carries no lm.
					if (ads.length()>0) {
						
						link = CivaLWUIT
						.createLink(commandListener, "Написать",
								"chat_j.php?m=" + fields[4] + "&c="
										+ fields[5] + "&go=go&lm=" + ads
										+ "&");
						link.setNextFocusUp(panel);

						panel.setNextFocusDown(link);

						CivaLWUIT.addItems(this, new Component[] { link });
						
						previous = link;
					} else {

						link = CivaLWUIT
						.createLink(commandListener, "Написать",
								"chat_j.php?m=" + fields[4] + "&c="
										+ fields[5] + "&go=go&");
						link.setNextFocusUp(panel);

						panel.setNextFocusDown(link);

						CivaLWUIT.addItems(this, new Component[] { link });
						
						previous = link;
					}
					
					// Green style used for the time label of each message.
					Style st= new Style();
					st.setFgColor(0x227722);
					st.setMargin(0, 0, 0, 0);
					st.setBgColor(getStyle().getBackground());
					st.setPadding(0, 0, 0, 0);
					st.setFont(getStyle().getFont());

					// Empty entries are skipped, so nothing is drawn for them.
					for (int i = 0; i < messages.length; i++) {

						if (messages[i].length() >= 1) {
							
							//parts[0] = N или пусто / parts[1] = роль / parts[2] = ник / parts[3] = время / parts[4] = его ID на этом портале / parts[5] = soobschenie
							
							String[] parts = CivaLWUIT.split(messages[i], "*");

							// Each non-empty entry needs at least six '*' parts: part 3 is shown
							// as the time, part 4 goes into the profile link and part 5 is the
							// text.
							Label timeLabel = new Label(parts[3]);
							timeLabel.setStyle(st);
							

							
							// Entries flagged 'N' get their text as a plain label, and the '?'
							// link stays last in the focus chain. Other entries get a focusable,
							// highlighted text block that becomes the next focus stop.
							if (parts[0].startsWith("N")) {

								// The '?' link opens the author's profile for this room and
								// channel, marked as coming from chat.
								link = CivaLWUIT
								.createLink(
										commandListener,
										"?",
										"users_j.php?m=" + fields[4] + "&c="
												+ fields[5] + "&u=" + parts[4]
														+ "&from=chat&");
								link.setNextFocusUp(previous);
								previous.setNextFocusDown(link);

								// Role "0" has no icon, "1" to "5" pick moderIcon1 to moderIcon5,
								// and any other value falls through to moderIcon6. Each row is the
								// icon, nickname link, time, then the '?' link in brackets.
								if (parts[1].compareTo("0") == 0) {
									CivaLWUIT.addItems(this, new Component[] {
											CivaLWUIT.createLink(appendListener, "[" + parts[2] + "]"+ ">", parts[2]), timeLabel,
											new Label("["), link,
											new Label("]:") });
								} else {
									if (parts[1].compareTo("1") == 0) {

										CivaLWUIT.addItems(this, new Component[] {
												new Label(CivaLWUIT.moderIcon1),
												CivaLWUIT.createLink(appendListener, "[" + parts[2] + "]"+ ">", parts[2]), timeLabel,
												new Label("["), link,
												new Label("]:") });
									} else {
										if (parts[1].compareTo("2") == 0) {
											CivaLWUIT.addItems(this, new Component[] {
													new Label(CivaLWUIT.moderIcon2),
													CivaLWUIT.createLink(appendListener, "[" + parts[2]
																			+ "]"+  ">", parts[2]), timeLabel,
													new Label("["), link,
													new Label("]:") });

										} else {
											if (parts[1].compareTo("3") == 0) {
												CivaLWUIT.addItems(this,
														new Component[] {
																new Label(CivaLWUIT.moderIcon3),
																CivaLWUIT.createLink(appendListener,
																		"[" + parts[2]
																				+ "]"+ ">", parts[2]),
																				timeLabel,
																				new Label("["),
																				link,
																				new Label("]:") });
											} else {
												if (parts[1].compareTo("4") == 0) {
													CivaLWUIT.addItems(this,
															new Component[] {
																	new Label(CivaLWUIT.moderIcon4),
																	CivaLWUIT.createLink(appendListener,
																			"[" + parts[2]
																					+ "]"+ ">", parts[2]),
																					timeLabel,
																					new Label(
																							"["),
																							link,
																							new Label(
																									"]:") });
												} else {
													if (parts[1].compareTo("5") == 0) {
														CivaLWUIT.addItems(this,
																new Component[] {
																		new Label(CivaLWUIT.moderIcon5),
																		CivaLWUIT.createLink(appendListener,
																				"["
																				+ parts[2]
																				  +"]"+ ">", parts[2]),
																				  timeLabel,
																				  new Label(
																						  "["),
																						  link,
																						  new Label(
																								  "]:") });

													} else {
														CivaLWUIT.addItems(this,
																new Component[] {
																		new Label(CivaLWUIT.moderIcon6),
																		CivaLWUIT.createLink(appendListener,
																				"["
																				+ parts[2]
																				  +"]"+ ">", parts[2]),
																				  timeLabel,
																				  new Label(
																						  "["),
																						  link,
																						  new Label(
																								  "]:") });

													}
												}
											}
										}
									}

								}
								
								// Plain, non-focusable text, so the next item's up-focus goes back
								// to this '?' link.
								CivaLWUIT.addLabel(this, parts[5]);
								previous = link;

							} else {

								link = CivaLWUIT
								.createLink(
										commandListener,
										"?",
										"users_j.php?m=" + fields[4] + "&c="
												+ fields[5] + "&u=" + parts[4]
														+ "&from=chat&");
								link.setNextFocusUp(previous);
								previous.setNextFocusDown(link);

								if (parts[1].compareTo("0") == 0) {
									CivaLWUIT.addItems(this, new Component[] {
											CivaLWUIT.createLink(appendListener, "[" + parts[2] + "]"+ ">", parts[2]), timeLabel,
											new Label("["), link,
											new Label("]:") });
								} else {
									if (parts[1].compareTo("1") == 0) {

										CivaLWUIT.addItems(this, new Component[] {
												new Label(CivaLWUIT.moderIcon1),
												CivaLWUIT.createLink(appendListener, "[" + parts[2] + "]"+ ">", parts[2]), timeLabel,
												new Label("["), link,
												new Label("]:") });
									} else {
										if (parts[1].compareTo("2") == 0) {
											CivaLWUIT.addItems(this, new Component[] {
													new Label(CivaLWUIT.moderIcon2),
													CivaLWUIT.createLink(appendListener, "[" + parts[2]
																			+ "]"+  ">", parts[2]), timeLabel,
													new Label("["), link,
													new Label("]:") });

										} else {
											if (parts[1].compareTo("3") == 0) {
												CivaLWUIT.addItems(this,
														new Component[] {
																new Label(CivaLWUIT.moderIcon3),
																CivaLWUIT.createLink(appendListener,
																		"[" + parts[2]
																				+ "]"+ ">", parts[2]),
																				timeLabel,
																				new Label("["),
																				link,
																				new Label("]:") });
											} else {
												if (parts[1].compareTo("4") == 0) {
													CivaLWUIT.addItems(this,
															new Component[] {
																	new Label(CivaLWUIT.moderIcon4),
																	CivaLWUIT.createLink(appendListener,
																			"[" + parts[2]
																					+ "]"+ ">", parts[2]),
																					timeLabel,
																					new Label(
																							"["),
																							link,
																							new Label(
																									"]:") });
												} else {
													if (parts[1].compareTo("5") == 0) {
														CivaLWUIT.addItems(this,
																new Component[] {
																		new Label(CivaLWUIT.moderIcon5),
																		CivaLWUIT.createLink(appendListener,
																				"["
																				+ parts[2]
																				  +"]"+ ">", parts[2]),
																				  timeLabel,
																				  new Label(
																						  "["),
																						  link,
																						  new Label(
																								  "]:") });

													} else {
														CivaLWUIT.addItems(this,
																new Component[] {
																		new Label(CivaLWUIT.moderIcon6),
																		CivaLWUIT.createLink(appendListener,
																				"["
																				+ parts[2]
																				  +"]"+ ">", parts[2]),
																				  timeLabel,
																				  new Label(
																						  "["),
																						  link,
																						  new Label(
																								  "]:") });

													}
												}
											}
										}
									}

								}

								// The normal and selected states get the same colors, margins and
								// padding, so focus does not change the block's look.
								Component messageLabel = CivaLWUIT.createLabel(parts[5]);
								messageLabel.setFocusable(true);
								messageLabel.getStyle().setBgColor(0xFFCC66);
								messageLabel.getStyle().setFgColor(0x663300);
								messageLabel.getStyle().setMargin(0, 0, 0, 0);
								messageLabel.getStyle().setPadding(0, 0, 0, 0);
								messageLabel.getSelectedStyle().setBgColor(0xFFCC66);
								messageLabel.getSelectedStyle().setFgColor(0x663300);
								messageLabel.getSelectedStyle().setMargin(0, 0, 0, 0);
								messageLabel.getSelectedStyle().setPadding(0, 0, 0, 0);
								messageLabel.setScrollVisible(false);
								
								// Focus moves from the '?' link down into the text block and back
								// up.
								link.setNextFocusDown(messageLabel);
								messageLabel.setNextFocusUp(link);
						
								addComponent(messageLabel);
								
								previous=messageLabel;

							}

						}
					}

					
					// current page
					
					int page = offset / perPage;
					// page is 1-based. offset/perPage truncates toward zero, so offset -1 gives 0
					// when perPage is above 1, and gives -1 (clamped to 0) when perPage is 1; both
					// become page 1. Offset 20 with perPage 10 gives page 3.
					if (page < 0) {
						page = 0;
					}
					page = page + 1;
					
					int count = Integer.parseInt(fields[8]);
					int pages = count / perPage;
					
					int previousPage;
					// page is at least 1 here, so previousPage is always page - 1.
					if (page > 0) {
						previousPage = page - 1;
					} else {
						previousPage = 0;
					}
					// Example: with count 45, perPage 10 and page 3, 45 > 30, so a next link to pg
					// 4 is added.
					if (count > page * perPage) {
						link = CivaLWUIT
						.createLink(commandListener, ">>>Далее>>>",
								"chat_j.php?m=" + fields[4] + "&c="
										+ fields[5] + "&pg="
										+ Integer.toString(page + 1) + "&");
						link.setNextFocusUp(previous);
						previous.setNextFocusDown(link);
						CivaLWUIT.addItems(this, new Component[] { link });
						previous = link;
					}
					// From page 3 or later, back goes to pg previousPage. From page 2, back
					// returns to the first page through the room's last id instead of a page
					// number.
					if (page > 1) {
						if (previousPage > 1) {
							link = CivaLWUIT.createLink(commandListener,
									"<<<Назад<<<", "chat_j.php?m=" + fields[4]
										+ "&c=" + fields[5] + "&pg="
												+ Integer.toString(previousPage) + "&");
							link.setNextFocusUp(previous);
							previous.setNextFocusDown(link);
							CivaLWUIT.addItems(this, new Component[] { link });
							previous = link;
						} else {
							link = CivaLWUIT.createLink(commandListener,
									"<<<Назад<<<", "chat_j.php?m=" + fields[4]
										+ "&c=" + fields[5] + "&lm=" + ads
												+ "&");
							link.setNextFocusUp(previous);
							previous.setNextFocusDown(link);
							CivaLWUIT.addItems(this, new Component[] { link });
							previous = link;

						}
						
					}

					// Separator image between the message list and the bottom link.
					addComponent(new Label(CivaLWUIT.loadImage("/ru/obritec/wap/hr.png")));

					link = CivaLWUIT
					.createLink(commandListener, "В игру",
							"game_java.php");
					link.setNextFocusUp(previous);
					previous.setNextFocusDown(link);
					
					// The bottom link points down to itself, so focus stops here, just as the top
					// link stops it upward.
					link.setNextFocusDown(link);
					
					CivaLWUIT.addItems(this, new Component[] { link });

				} else {

					// Shown alone when the status field starts with "E74".
					CivaLWUIT.addLabel(this, "Доступ запрещен.");

				}

			}
		}
	

/**
 * Package accessors give listener classes the private state of one form instance.
 */
static TextComponent getInputField(ChatForm screen) {
	return screen.panel;
}

/**
 * Returns the PhotoViewListener built for this form.
 */
static ActionListener getPhotoListener(ChatForm screen) {
	return screen.menuListener;
}

/**
 * Returns the same array the constructor parsed, not a copy.
 */
static String[] getChatParams(ChatForm screen) {
	return screen.fields;
}

static Dialog getUserDialog(ChatForm screen) {
	return screen.userDialog;
}

/**
 * Stores the dialog and returns the same reference, so a caller can assign and use it in one
 * expression.
 */
static Dialog setUserDialog(ChatForm screen, Dialog dialog) {
	screen.userDialog = dialog;
	return dialog;
}

/**
 * Returns commandListener, the UserLinkListener that handles the navigation links.
 */
static ActionListener getAchievementListener(ChatForm screen) {
	return screen.commandListener;
}

}
