/*
 * Lists every theme in the store, separated by thin dividers, and turns a click into one of
 * several dialogs: buy with genes, set an owned or free theme, or report missing genes or XP.
 * Buying goes through Store and then refreshes the item's description and the activity's currency
 * text. Setting a theme builds a new background for the current scene and records its class in the
 * store's themes. Themes after the first three are dimmed with an unlock label while the full game
 * is locked.
 */
package sk.calbelix.vitalionevolutionlite.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.R;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.resources.InsufficientResourcesException;
import sk.calbelix.vitalionevolutionlite.resources.Resources;
import sk.calbelix.vitalionevolutionlite.store.Store;
import sk.calbelix.vitalionevolutionlite.store.ThemeItem;
import sk.calbelix.vitalionevolutionlite.store.UnlockFullGameView;
import sk.calbelix.vitalionevolutionlite.store.themes.ThemeDef;
import sk.calbelix.vitalionevolutionlite.store.themes.Themes;
import sk.calbelix.vitalionevolutionlite.ui.android.ManagedAlertDialog;

public class StoreThemesFragment extends ManagedFragment {
	
	private LinearLayout scrollLayout;
	
	@Override
	public View onCreateManagedView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sub_store_fragment_themes, container, false);
		scrollLayout = (LinearLayout) view.findViewById(R.id.itemPicker);

		Themes themes = Store.getInstance().themes;
		for (int i = 0; i < themes.getThemesCount(); i++) {
			
			// Adds a divider before every item except the first, so dividers appear only between
			// items. Each is a 1-pixel-wide line as tall as the layout.
			if (i > 0) {
				View divider = new View(activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
				params.setMargins(10, 0, 10, 10);
				divider.setLayoutParams(params);
				divider.setBackgroundColor(0xFF38C0F4);
				scrollLayout.addView(divider);
			}
			
			final ThemeDef theme = themes.getThemeByIndex(i);
			final ThemeItem item = new ThemeItem(activity, theme);

			// Only the look changes for locked themes; the click listener is still attached.
			if (i > 2 && !UnlockFullGameView.isGameUnlocked(activity)) {
				item.setUnlockTextVisibility(View.VISIBLE);
				item.setItemAlpha(0.5f);
			}
			
			item.setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("synthetic-access")
				@Override
				public void onClick(View v) {
					// Owned themes go straight to setting. Otherwise a gene cost is checked before
					// any XP requirement. For example, geneCost 0, xpRequired 500 and 300 XP lead
					// to insufficientXP. XP is only compared and never spent, and a theme with
					// neither cost is set as if free.
					if (!theme.bought) {
						if (theme.geneCost.getValue() > 0) {
							// This is only a pre-check. buyTheme can still throw
							// InsufficientResourcesException, which the dialog handlers catch and
							// ignore.
							if (theme.geneCost.getValue() <= Resources.getInstance().getGenes().getValue()) {
								confirmation(theme, item);
							} else {
								insufficientGenes(theme);
							}
						}
						else if (theme.xpRequired.getValue() > 0) {
							if (theme.xpRequired.getValue() <= Resources.getInstance().getXP().getValue()) {
								confirmSetTheme(theme);
							} else {
								insufficientXP(theme);
							}
						}
						else {
							confirmSetTheme(theme);
						}
					}
					else {
						confirmSetTheme(theme);
					}
				}
			});
			scrollLayout.addView(item);
		}
		return view;
	}
	
	
	// Dialog windows
	
	public void confirmation(final ThemeDef theme, final ThemeItem item) {
		// The scene is read when the dialog is built and is used later by the neutral button.
		final EvolutionScene scene = ResourceManager.getInstance().scene;
		ManagedAlertDialog.Builder builder = new ManagedAlertDialog.Builder(activity);
		builder.setMessage("Do you want to buy item for " + theme.geneCost + "?");
		builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				try {
					Store.getInstance().buyTheme(theme);
					setDescription(item);
					activity.updateCurrencyText();
				} catch (InsufficientResourcesException e) {}
			}
		});
		// Makes the same purchase as Yes and then applies the theme. If the purchase throws,
		// nothing after it runs.
		builder.setNeutralButton("Yes and set theme",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				try {
					Store.getInstance().buyTheme(theme);
					setBackground(scene,theme);
					setDescription(item);
					activity.updateCurrencyText();
				} catch (InsufficientResourcesException e) {						
				}
			}
		});
		builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		builder.show();
	}
	
	/**
	 * Instantiates the theme class by reflection, which needs an accessible no-argument
	 * constructor. If that fails, the error is only printed and the store's recorded theme stays
	 * as it was, because the throw happens before the second call.
	 */
	public void setBackground(EvolutionScene scene, ThemeDef theme) {
		try {
			scene.setBackground(theme.clazz.newInstance());
			Store.getInstance().themes.setBackground(theme.clazz);
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	public void setDescription(ThemeItem item) {
		item.setDescription();
	}
	
	/**
	 * Sets the theme without buying it. It is used for owned, free and XP-gated themes.
	 */
	public void confirmSetTheme(final ThemeDef theme) {
		final EvolutionScene scene = ResourceManager.getInstance().scene;
		
		ManagedAlertDialog.Builder builder = new ManagedAlertDialog.Builder(activity);
		builder.setMessage("Do you want to set theme " + theme.name + "?");
		builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				setBackground(scene, theme);
			}
		});
		builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		builder.show();
	}
	
	public void insufficientGenes(final ThemeDef theme) {
		ManagedAlertDialog.Builder builder = new ManagedAlertDialog.Builder(activity);
		builder.setMessage("You don't have enough genes. Required:\n" + theme.geneCost);
		builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {}
		});
		builder.show();
	}
	
	public void insufficientXP(final ThemeDef theme) {
		ManagedAlertDialog.Builder builder = new ManagedAlertDialog.Builder(activity);
		builder.setMessage("You don't have enough XP. Required:\n" + theme.xpRequired);
		builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {}
		});
		builder.show();
	}
}
