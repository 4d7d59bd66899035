/*
 * Builds the framed, non-cancelable Dialog that the clapper dialog fragments fill with content.
 * The constructor first creates the window from a layout and sizes it from the screen, then
 * renders the top background SVG at that width. The rendered drawable is cached in
 * LayoutSessionData so later dialogs reuse it.
 */
package com.selvirix.pdc.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selvirix.pdc.R;
import com.selvirix.pdc.db.entity.ImageSize;
import com.selvirix.pdc.session.LayoutSessionData;
import com.selvirix.pdc.session.ScreenData;

public class ClapperDialog {
	public static final String TAG = "ClapperDialog";
	
	private static final String BACKGROUND_TOP_ASSET_NAME = "clapper_top.svg";
	
	private Dialog dialog;
	private int dialogWidthInPx;

	public ClapperDialog(Context context, int rootViewResId) {
		super();
		createDialog(context, rootViewResId);
		initializeBackground(context);
	}

	public Dialog getDialog() {
		return dialog;
	}

	private void createDialog(Context context, int rootViewResId) {
		dialog = new Dialog(context, R.style.ClapperDialog);
		Drawable transparentBackground = new ColorDrawable(Color.TRANSPARENT);
		dialog.getWindow().setContentView(rootViewResId);
		dialog.getWindow().setBackgroundDrawable(transparentBackground);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// Width is the shorter screen side minus a margin on each side; the cast truncates the
		// margin before doubling, so 720 px with a 24.6 px margin gives 720 - 24*2 = 672.
		dialogWidthInPx = ScreenData.lowerScreenSidePx -
				(int)context.getResources().getDimension(R.dimen.margin_h_clapper_dialog_window) * 2;
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();	
		params.width = dialogWidthInPx;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		
		// Neither back nor an outside touch closes it, so a user of this dialog that wants back to
		// dismiss must handle the key itself.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	private void initializeBackground(Context context) {
		ImageView backgroundTop = (ImageView) dialog.findViewById(R.id.imageview_dialog_background_top);
		
		ImageSize documentSize;
		int height;
		Bitmap dialogTopBackgroundBitmap;
		
		try {
			//Background top
			if (LayoutSessionData.dialogTopBackgroundDrawable == null) {
				documentSize = LayoutSessionData.getSvgDocumentSize(context, BACKGROUND_TOP_ASSET_NAME);
				// Height keeps the SVG aspect ratio: a 336x100 document at 672 px wide gives 200
				// px.
				height = (int)Math.round(1.0 * dialogWidthInPx / documentSize.width * documentSize.height);
				dialogTopBackgroundBitmap = LayoutSessionData.getBitmapFromSvgAsset(context, dialogWidthInPx, height,
						BACKGROUND_TOP_ASSET_NAME);
				LayoutSessionData.dialogTopBackgroundDrawable = new BitmapDrawable(context.getResources(), dialogTopBackgroundBitmap);
			}
			backgroundTop.setImageDrawable(LayoutSessionData.dialogTopBackgroundDrawable);
		} catch (Exception e) {
		}
	}
}
