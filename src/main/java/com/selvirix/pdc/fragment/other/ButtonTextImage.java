package com.selvirix.pdc.fragment.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvirix.pdc.AssetSmallBitmapMemoryCache;
import com.selvirix.pdc.R;
import com.selvirix.pdc.util.LayoutUtil;

/**
 * Binds a RelativeLayout, found by id in rootView, plus its child R.id.textview_button to the
 * settings in ButtonTextImageData. The layout is made visible here.
 */
public class ButtonTextImage {
	// Variables privadas
	private RelativeLayout layout;
	private TextView textview;
	private Context context;
	private boolean selectable = false;
	
	// Constructores
	public ButtonTextImage(View rootView, final ButtonTextImageData data, final boolean selectable) throws Exception {
		this.selectable = selectable;
		context = rootView.getContext();
		layout = (RelativeLayout)rootView.findViewById(data.resId);
		// Hace visible el layout
		layout.setVisibility(View.VISIBLE);
		
		textview = (TextView)layout.findViewById(R.id.textview_button);
		
		// Asigna el texto y sus propiedades
		if (data.isTextVisible) {
			if (data.isFontBold) {
				textview.setTypeface(LayoutUtil.getBoldFont(context));
			} else {
				textview.setTypeface(LayoutUtil.getRegularFont(context));
			}
			// textExplicit wins over textStringResId. A resource id of 0 leaves the text as laid
			// out.
			if (data.textExplicit != null) {
				textview.setText(data.textExplicit);
			} else if (data.textStringResId != 0) {
				textview.setText(data.textStringResId);
			}
		} else {
			textview.setText(null);
		}

		// The colour is applied even when the text is hidden.
		textview.setTextColor(LayoutUtil.getColor(context, data.textColorResId));

		// Comandos cuando hay click en el boton 
		if (data.command != null) {
			// With no command, no click listener is set here; setCommand can add one later.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Pone el layout seleccionado (pulsado) si es necesario
					if (selectable) {
						// Selection is never cleared on click; callers reset it through
						// setSelected.
						layout.setSelected(true);
					}
					// Ejecuta comando diferido indicado
					data.command.execute();
				}
			});
		}
		
		// Bitmaps (de assets) de los iconos izquierda, arriba, derecha y abajo
		if (data.bitmapCompoundsData != null) {
			Drawable[] drawableCompounds = new Drawable[4];
			
			int index = 0;
			// The array may hold at most four entries, in left, top, right, bottom order. A null
			// entry leaves that side without an icon.
			for (BitmapAssetData bitmapAssetData : data.bitmapCompoundsData) {
				drawableCompounds[index] = null;
	
				if (bitmapAssetData != null) {
					Bitmap bitmap = AssetSmallBitmapMemoryCache.getBitmapSquare(context, bitmapAssetData.dimenResId, bitmapAssetData.assetNameResId);
					drawableCompounds[index] = new BitmapDrawable(context.getResources(), bitmap);
				}
				++index;
			}
			// Asigna los compounds
			textview.setCompoundDrawablesWithIntrinsicBounds(drawableCompounds[0], drawableCompounds[1], drawableCompounds[2], drawableCompounds[3]);
		}
	}
	
	// Funciones públicas para poder actualizar propiedades del botón o layout contenedor dinamicamente
	public void setCommand(final Command command) {
		// Replaces any listener set by the constructor.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Pone el layout seleccionado (pulsado) si es necesario
				if (selectable) {
					layout.setSelected(true);
				}
				// Ejecuta comando diferido indicado
				command.execute();
			}
		});
	}

	public void setVisibility(int visibility) {
		layout.setVisibility(visibility);
	}
	
	public void setEnabled(boolean enabled) {
		layout.setEnabled(enabled);
	}
	
	public void setSelected(final boolean value) {
		// Posted to the layout's queue, so it takes effect after pending UI work, such as a
		// click's own setSelected(true).
		layout.post(new Runnable() {
			@Override
			public void run() {
				layout.setSelected(value);
			}
		});
	}
	
	// ** Funciones "update" **
	public void updateText(int resId) {
		textview.setText(resId);
	}
}
