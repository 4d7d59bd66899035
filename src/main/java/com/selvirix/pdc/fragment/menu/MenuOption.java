/*
 * Wires one menu entry that already exists in an inflated layout: it finds the entry by id under
 * the given root view and applies its background, icon, bold label and text color. A tap rotates
 * the icon and plays a click sound, and the option's command runs only when that animation ends,
 * so navigation waits for the animation. All the work happens in the constructor, and the click
 * and animation listeners keep the views and data reachable after callers discard the instance.
 */
package com.selvirix.pdc.fragment.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvirix.pdc.HolderSounds;
import com.selvirix.pdc.R;
import com.selvirix.pdc.fragment.other.Command;
import com.selvirix.pdc.util.LayoutUtil;

public class MenuOption {
	public String text;
	public BitmapDrawable drawableIcon;
	public Animation animation;
	public Command command;
	
	public MenuOption() {
	}
	
	//parent is rootview 
	public MenuOption(	View rootview, 
						CommonMenuOptionData data, 
						int drawableBackgroundResourceId, 
						boolean isVisible) throws Exception
	{
		Context context = rootview.getContext();
		
	    Resources resource = context.getResources();
	      
	    //typefaces for texts and characters
	    Typeface typefaceBold            = LayoutUtil.getBoldFont(context);
	   
	    //Layout declaration and creation
	    RelativeLayout layoutMainMenuOption = 
	    		(RelativeLayout) rootview.findViewById(data.resId);
	    
	    //in case of non visible
	    if (isVisible == false) {
	    	// A hidden option returns before any listener is attached, so it never reacts to taps.
	    	layoutMainMenuOption.setVisibility(View.GONE);
	    	return;
	    } 
	    
	    layoutMainMenuOption.setVisibility(View.VISIBLE);
	    
	    LayoutUtil.setBackgroundToView(context, layoutMainMenuOption,drawableBackgroundResourceId);
  
	    //Imagen de icono de la opcion
	    final ImageView imageviewMainMenuOptionIcon = 
	    		(ImageView) layoutMainMenuOption.findViewById(R.id.menu_option_icon);
	    imageviewMainMenuOptionIcon.setScaleType(ScaleType.CENTER);
	    imageviewMainMenuOptionIcon.setImageBitmap(data.bitmapIcon);
	    
	    //TextView de texto de la opcion
	    final TextView textviewMainMenuOptionText = 
	    		(TextView) layoutMainMenuOption.findViewById(R.id.menu_option_text);
	    textviewMainMenuOptionText.setTypeface(typefaceBold);
	    textviewMainMenuOptionText.setText(resource.getString(data.textStringResId));
	    textviewMainMenuOptionText.setTextColor(LayoutUtil.getColor(context, data.textColorResId));
	    
	    //carga la animacion
	    final Animation animation = AnimationUtils.loadAnimation(context, data.animResId);
	    animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Each animation end triggers the command, so the command runs after the icon
				// rotation, not at the moment of the tap.
				data.command.execute();
			}
	    });
	      
	    //listeners
	    layoutMainMenuOption.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same Animation object, loaded once in the constructor, is reused for every
				// tap on this option.
				imageviewMainMenuOptionIcon.startAnimation(animation);
    			HolderSounds.playClick(context);
			}
	    });
	}
}
