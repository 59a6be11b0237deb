/*
 * Lists every food in the store as a clickable item, and a click opens a dialog to pick a bundle
 * size and buy it. The radio buttons write the chosen option into the index field, and the OK
 * handler reads it to charge genes through Store and then add the matching amount of food to the
 * scene's feeder. Items after the first two are dimmed with an unlock label while the full game is
 * locked.
 */
package sk.calbelix.vitalionevolutionlite.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import sk.calbelix.vitalionevolutionlite.R;
import sk.calbelix.vitalionevolutionlite.gameutilities.Feeder;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.managers.TutorialManager;
import sk.calbelix.vitalionevolutionlite.resources.InsufficientResourcesException;
import sk.calbelix.vitalionevolutionlite.store.FoodItem;
import sk.calbelix.vitalionevolutionlite.store.Store;
import sk.calbelix.vitalionevolutionlite.store.UnlockFullGameView;
import sk.calbelix.vitalionevolutionlite.store.food.FoodDef;
import sk.calbelix.vitalionevolutionlite.store.food.FoodStore;
import sk.calbelix.vitalionevolutionlite.ui.android.ManagedAlertDialog;
import sk.calbelix.vitalionevolutionlite.ui.android.ManagedRadioButton;

public class StoreFoodFragment extends ManagedFragment {

	private Feeder feeder;
	/**
	 * Selected bundle, where 0 is 100 units, 1 is 1000 and so on. The radio listeners and the OK
	 * handler share it.
	 */
	private int index;
	private LinearLayout scrollLayout;

	@Override
	public View onCreateManagedView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sub_store_fragment_food, container, false);
		scrollLayout = (LinearLayout) view.findViewById(R.id.itemPicker);
		
		// The current scene's feeder is captured once, when the view is built.
		feeder = ResourceManager.getInstance().scene.getFeeder();
		
		FoodStore foodStore = Store.getInstance().food;
		for (int i = 0; i < foodStore.getFoodCount(); i++) {
			final FoodDef food = foodStore.getFoodByIndex(i);
			FoodItem item = new FoodItem(activity, food);
			// Only the look changes for locked items; the click listener below is attached either
			// way.
			if (i > 1 && !UnlockFullGameView.isGameUnlocked(activity)) {
				item.setUnlockTextVisibility(View.VISIBLE);
				item.setItemAlpha(0.5f);
			}
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					countPicker(food);
				}
			});
			scrollLayout.addView(item);
		}
		
		return view;
	}
	
	// Dialog windows
	
	public void countPicker(final FoodDef food) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View dialoglayout = inflater.inflate(R.layout.food_count_picker,(ViewGroup) activity.getCurrentFocus(), false);
		ManagedAlertDialog.Builder builder = new ManagedAlertDialog.Builder(activity);
		builder.setView(dialoglayout);
		builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				try {
					Store.getInstance().buyFood(food, index);
					// Runs only if buyFood did not throw. For example, index 1 gives 10^(1+2) =
					// 1000, which matches the second radio label.
					feeder.addFood(food.clazz, (int)Math.pow(10, index+2));
					activity.updateCurrencyText();
					TutorialManager.showBuyFoodTutorial();
				} catch (InsufficientResourcesException e) {
					ManagedAlertDialog.Builder builder = new ManagedAlertDialog.Builder(activity);
					// Reads the index field at click time, which is the same option buyFood was
					// charged for.
					builder.setMessage("You don't have enough genes. Required:\n" + food.geneCost[index]);
					builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {}
					});
					builder.show();
				}
			}
		});
		builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});
		
		// The dialog is shown before its radio group is filled. The buttons are added to the same
		// inflated view, so they still appear.
		builder.show();
		
		TextView foodText = (TextView)dialoglayout.findViewById(R.id.foodText);
		RadioGroup radio = (RadioGroup)dialoglayout.findViewById(R.id.radioGroup);
		
		foodText.setText(food.name);
		int count = 100;
		for (int i = 0; i < food.geneCost.length; i++) {
			// Final copy for the listener. It shadows the field, which the listener sets through
			// StoreFoodFragment.this.
			final int index = i;
			ManagedRadioButton button = new ManagedRadioButton(activity);
			button.setText(count + "x for " + food.geneCost[i]);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StoreFoodFragment.this.index = index;
				}
			});
			count *= 10;
			radio.addView(button);
			// Preselects the first option and resets the field, so a choice made in an earlier
			// dialog does not carry over.
			if (i == 0) {
				button.setChecked(true);
				this.index = 0;
			}
				
		}
	}
}
