/*
 * Handles a tap on a LabelItem from the news comments form by turning its label into the next
 * request. It resets the shared CivaLWUIT request arrays and puts clv in slot 0; for "go=go" paths
 * it also puts the comment text in slot 1. A "users_j.php" path is fetched at once, and its
 * "|"-separated reply builds a user profile form. Only other paths reach
 * NewsCommentsForm.loadPage.
 */
package ru.obritec.wap;

import unnamed.af;
import unnamed.ai;
import unnamed.an;
import unnamed.bi;
import unnamed.bl;
import unnamed.q;
import unnamed.r;
import unnamed.z;

final class UsersActionListener implements z {
	private final NewsCommentsForm screen;

	UsersActionListener(NewsCommentsForm nc) {
		screen = nc;
	}

	public final void actionPerformed(r arg0) {
		if (arg0.a() instanceof LabelItem) {
			LabelItem s = (LabelItem) arg0.a();
			// Every slot is cleared first so no key from an earlier request is sent with this one.
			for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
				CivaLWUIT.requestKeys[i] = null;
				CivaLWUIT.requestValues[i] = null;
			}
			boolean isClear = true;
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.clv;
			CivaLWUIT.gameScriptPath = s.getLabel();
			
			if(CivaLWUIT.gameScriptPath.indexOf("go=go")>-1) {
				CivaLWUIT.requestKeys[1] = "msg";
				CivaLWUIT.requestValues[1] = NewsCommentsForm.getCommentArea(screen).d_4();
			}
			
			if(CivaLWUIT.gameScriptPath.startsWith("users_j.php")) {
				// Clearing isClear skips the loadPage call at the end, since this path has already
				// been requested here.
				isClear = false;
				String smallResp = CivaLWUIT.requestGameState();
				String[] st = CivaLWUIT.splitFields(smallResp, "|");
				if(st.length>3) {
					ai form = new ai();
					form.e(new bi("Ок"));
					form.e(screen.i()-6);
					form.a(new an(2));
					
					// A fourth field starting with "E75" means the user does not exist, and the
					// rest of the reply is not read.
					if(st[3].startsWith("E75")) {
						form.a("Информация о пользователе");
						CivaLWUIT.addLabelRow(form, "Такого пользователя не существует.");
						form.a(3,3,3,3,true);						
					} else {
						form.a("Пользователь "+st[5]);
						bl s2 = new bl();
						s2.b(0xaa4422);
						s2.b(1,1,1,1);
						s2.a(screen.a_10().a());
						s2.a(1,1,1,1);
						s2.a(screen.a_10().a_5());
						
						// Логин
						af caption = new af("Логин:");
						caption.a(s2);
						form.a_16(caption);
						CivaLWUIT.addButtonRow(form, st[5]);
						//игровая страна
						caption = new af("Игровая страна:");
						caption.a(s2);
						form.a_16(caption);
						CivaLWUIT.addButtonRow(form, st[4]);
						//Имя
						caption = new af("Имя:");
						caption.a(s2);
						form.a_16(caption);
						CivaLWUIT.addButtonRow(form, st[6]);
						//о себе
						caption = new af("О себе:");
						caption.a(s2);
						form.a_16(caption);
						CivaLWUIT.addButtonRow(form, st[7]);
						//фотографии
						if(st[8].length()>0) {
							caption = new af("Фотографии:");
							caption.a(s2);
							form.a_16(caption);
							String[] fot = CivaLWUIT.splitFields(st[8], "*");
							// Links and separators alternate, so n photos need 2n-1 slots: for 3
							// photos, link 1, ", ", link 2, ", ", link 3, with no trailing comma.
							q[] mf = new q[fot.length*2-1];
							
							for(int i1 = 0; i1<fot.length; i1++) {
								mf[i1*2] = CivaLWUIT.createFormPanel(NewsCommentsForm.getReplyListener(screen), Integer.toString(i1+1), fot[i1]);
								if(i1<fot.length-1) 
									mf[i1*2+1] = new af(", ");
							}
							CivaLWUIT.layoutItems(form, mf);
						}
						//захватил стран
						caption = new af("Захватил стран:");
						caption.a(s2);
						form.a_16(caption);
						CivaLWUIT.addButtonRow(form, st[9]);
						//рейтинг
						caption = new af("Рейтинг:");
						caption.a(s2);
						form.a_16(caption);
						// The rating is st[10] divided by st[11], cut to four characters and
						// followed by st[11] in brackets. For example, "10" and "3" give
						// 3.3333333, shown as "3.33(3)".
						float rr = Float.parseFloat(st[10])/Float.parseFloat(st[11]);
						String s3 = Float.toString(rr);
						if(s3.length()>4) s3 = s3.substring(0, 4);
						CivaLWUIT.addButtonRow(form,s3+"("+st[11]+")");
						//дата регистрации
						caption = new af("Дата регистрации:");
						caption.a(s2);
						form.a_16(caption);
						CivaLWUIT.addButtonRow(form, st[12]);
						// игровые страны
						String[] fot = CivaLWUIT.splitFields(st[13], "^");
						String fs = "";
						for(int i1 = 0; i1<fot.length; i1++) {
							if(i1!=0) fs += ", ";
							String[] s4 = CivaLWUIT.splitFields(fot[i1], "*");
							fs += s4[0] + "("+s4[1] + ")";
						}
						caption = new af("Играл странами:");
						caption.a(s2);
						form.a_16(caption);
						CivaLWUIT.addButtonRow(form,fs);
						
						form.a(3,3,3,3,true);
					}
				}
			} 
			
			
			if(isClear) NewsCommentsForm.loadPage();
		}
	}
}
