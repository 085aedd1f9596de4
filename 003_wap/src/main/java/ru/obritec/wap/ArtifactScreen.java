/*
 * Fills an artifact info screen from a '|'-separated model string. When there are more than three
 * fields, a fourth field starting with G53 gives only a localized notice; otherwise the screen
 * shows an image, a type name, a lifetime and a bonus line.
 */
package ru.obritec.wap;

import unnamed.aj;
import unnamed.am;
import unnamed.as;
import unnamed.bq;
import unnamed.q;
import unnamed.t;

/**
 * Информация о характеристиках артефакта.
 */
public final class ArtifactScreen extends am {

	/**
	 * Конструктор класса "форма информации об артефакте".
	 */
	public ArtifactScreen(String currentModel) {
		e(new bq(CivaLWUIT.localizeText("_OK")));
		e(q.a().b_4()-6);
		a(new as(2));
		a(CivaLWUIT.localizeText("_ARTINFO"));
		String[] parts = CivaLWUIT.split(currentModel,"|");
		if(parts.length > 3){
		if(parts[3].startsWith("G53"))CivaLWUIT.addLabel(this,CivaLWUIT.localizeText("_ART_DEXISTS"));
		else{
		// Field 3 selects the image, for example "7" loads /ru/obritec/wap/art7.png. Fields 3 to 8
		// must parse as integers, so this branch needs at least nine fields.
		CivaLWUIT.addItems(this, new t[] {new aj(CivaLWUIT.loadImage("/ru/obritec/wap/art"+parts[3]+".png")), new aj(CivaLWUIT.unitTypeName(Integer.parseInt(parts[4]),Integer.parseInt(parts[3])))});
		CivaLWUIT.addEditField(this,CivaLWUIT.localizeText("_LIFETIME")+": "+CivaLWUIT.formatDuration(Integer.parseInt(parts[5])));
		CivaLWUIT.addEditField(this, CivaLWUIT.bonusText(Integer.parseInt(parts[3]), Integer.parseInt(parts[6]), Integer.parseInt(parts[7]), Integer.parseInt(parts[8])));
		}
		}
	}

}
