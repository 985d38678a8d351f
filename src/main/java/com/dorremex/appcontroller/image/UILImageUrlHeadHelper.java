/*
 * Fills the image URL prefixes inherited from BaseUrlHeadHelper from the global host constants;
 * some prefixes add "/" or "/file/".
 */
package com.dorremex.appcontroller.image;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.global.HttpInterface;
import com.dorremex.opensdk.image.core.BaseUrlHeadHelper;

public class UILImageUrlHeadHelper extends BaseUrlHeadHelper {

	@Override
	public void initUrl() {
		HEAD = HttpInterface.Attach.PIC_ATTACH;
		// Built from two GlobalVar parts and ends with "/", unlike INTERESTVERIMAGE and EXPERTIMG,
		// which use the bare host value.
		BANNERIMAGE = GlobalVar.DATEPICIP + GlobalVar.DATEPICIP_FILE_YUE + "/";
		DEMANDADIMAGE = HttpInterface.Attach.PIC_ATTACH;
		INTERESTHORIMAGE = HttpInterface.Attach.PIC_ATTACH;
		INTERESTVERIMAGE = GlobalVar.DATEPICIP ;
		CIRCLEBGIMAGE = HttpInterface.Attach.PIC_ATTACH + "/file/";
		YUENINEANDPOSTIMAGE = GlobalVar.DATEPICIP;
		MSGIMAGE = HttpInterface.Attach.PIC_ATTACH;
		EXPERTIMG = GlobalVar.DATEPICIP;
		SPACECOMPANYIMG=HttpInterface.Attach.PIC_ATTACH+"/";

	}

}
