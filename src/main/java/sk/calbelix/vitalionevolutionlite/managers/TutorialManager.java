/*
 * Shows each one-time tutorial message at most once and records in shared preferences that it was
 * shown. Each public show method pairs a key constant with its text, optional image and hint, then
 * calls the five-argument showTutorial. That method checks the stored flag and sets it. It then
 * opens the message either as a new activity or through MessageActivity on the store screen, when
 * ResourceManager holds one. resetTutorials writes every key back so all messages can appear
 * again, and each show method returns true only if it displayed its message on that call.
 */
package sk.calbelix.vitalionevolutionlite.managers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import sk.calbelix.vitalionevolutionlite.MessageActivity;
import sk.calbelix.vitalionevolutionlite.R;

public class TutorialManager {
	/**
	 * Each constant is a shared-preferences key: a stored 1 marks that tutorial as shown, and 0
	 * lets it show.
	 */
	public static final String TUTORIAL_WELCOME = "welcome";
	public static final String TUTORIAL_STORE = "store";
	public static final String TUTORIAL_GENE_GLOW = "geneGlow";
	public static final String TUTORIAL_WELCOME_TO_STORE = "welcomeStore";
	public static final String TUTORIAL_BUY_VITALIONS = "buy";
	public static final String TUTORIAL_BUY_VITALIONS_SUCCESS = "buySuccess";
	public static final String TUTORIAL_SELL_VITALIONS = "sell";
	public static final String TUTORIAL_BUY_FOOD = "buyFood";
	public static final String TUTORIAL_ENEMY = "enemy";
	public static final String TUTORIAL_INTRO_ENDING = "intro";
	public static final String TUTORIAL_PREDICTION = "prediction";
	public static final String TUTORIAL_DIVIDING = "dividing";
	
	private TutorialManager() {}
	
	/**
	 * Writes 1 under the key, so later showTutorial calls read a non-zero value and skip the
	 * message.
	 */
	private static void setTutorialAlreadyShown(String tutorial) {
		SavesManager.writeIntToSharedPreferences(tutorial, 1);
	}
	
	/**
	 * Form for text-only tutorials: it passes image -1 and an empty hint, which the text-only show
	 * methods below rely on.
	 */
	public static boolean showTutorial(String tutorial, String title, String message) {
		return showTutorial(tutorial, title, message, -1, "");
	}
	
	/**
	 * Returns true only when the stored value for the key was exactly 0 and opening the message
	 * raised no exception. Any exception is logged and swallowed, so callers never see it.
	 */
	public static boolean showTutorial(String tutorial, String title, String message, int image, String hint) {
		boolean displayed = false;
		try {
			int shown = SavesManager.getIntFromSharedPreferences(tutorial);
			if(shown == 0) {
				// The key is set before the message opens, so a failure while opening still leaves
				// the tutorial marked shown, and it is not retried until resetTutorials runs.
				setTutorialAlreadyShown(tutorial);
				// With no store screen, the message opens from the ResourceManager context.
				// FLAG_ACTIVITY_NEW_TASK is required because that context need not be an activity.
				if(ResourceManager.getInstance().store == null) {
					Context context = ResourceManager.getInstance().context;
					Intent intent = new Intent(context, MessageActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// MessageActivity reads these extras under these names. The title travels only
					// on this path, because showMessage below takes no title.
					intent.putExtra("title", title);
					intent.putExtra("message", message);
					intent.putExtra("image", image);
					intent.putExtra("hint", hint);
					context.startActivity(intent);					
				} else
					MessageActivity.showMessage(ResourceManager.getInstance().store, message, image, hint);
				displayed = true;
			}
		} catch (Exception e) {
			Log.e("TutorialManager", "Message: " + e.getMessage());
		}
		return displayed;
	}
	
	/**
	 * Sets every tutorial's key back to 0 so each tutorial can show again.
	 */
	public static void resetTutorials() {
		// Each key constant declared above is listed here. A new tutorial key needs its own line,
		// or it stays marked shown after a reset.
		SavesManager.writeIntToSharedPreferences(TUTORIAL_WELCOME, 0);
		SavesManager.writeIntToSharedPreferences(TUTORIAL_STORE, 0);
		SavesManager.writeIntToSharedPreferences(TUTORIAL_GENE_GLOW, 0);
		SavesManager.writeIntToSharedPreferences(TUTORIAL_WELCOME_TO_STORE, 0);
		SavesManager.writeIntToSharedPreferences(TUTORIAL_BUY_VITALIONS, 0);
		SavesManager.writeIntToSharedPreferences(TUTORIAL_BUY_VITALIONS_SUCCESS, 0);
		SavesManager.writeIntToSharedPreferences(TUTORIAL_SELL_VITALIONS, 0);
		SavesManager.writeIntToSharedPreferences(TUTORIAL_BUY_FOOD, 0);
		SavesManager.writeIntToSharedPreferences(TUTORIAL_ENEMY, 0);
		SavesManager.writeIntToSharedPreferences(TUTORIAL_INTRO_ENDING, 0);
		SavesManager.writeIntToSharedPreferences(TUTORIAL_PREDICTION, 0);
		SavesManager.writeIntToSharedPreferences(TUTORIAL_DIVIDING, 0);
	}

	public static boolean showWelcomeTutorial() {
		return showTutorial(TUTORIAL_WELCOME, "Welcome", "Welcome.\nThank you for downloading.\nEnjoy.\nYou can open sidebar, by clicking on the button on the right side of the screen.", R.drawable.tutorial_01, "");
	}
	
	public static boolean showSidebarTutorial() {
		return showTutorial(TUTORIAL_STORE, "Sidebar", "Now that the sidebar is opened, you can place vitalion eggs in the game. Currently you have 3 eggs. Click on it and then click on the background to place an egg. You will gain one egg every 30 seconds to get you started and you can only have 1 egg from now on.", R.drawable.tutorial_02, "");
	}

	public static boolean showGeneGlowTutorial() {
		return showTutorial(TUTORIAL_GENE_GLOW, "Vitalion glows", "Your vitalion is glowing, meaning you can now harvest genes or eggs from it. To harvest, click on the vitalion.");
	}
	
	public static boolean showWelcomeToStoreTutorial() {
		return showTutorial(TUTORIAL_WELCOME_TO_STORE, "Store", "Welcome to the store. You can buy or sell vitalions, buy food and more.");
	}
	
	/**
	 * This tutorial is text-only but has a hint, so it uses the long form with image -1.
	 */
	public static boolean showBuyVitalionsTutorial() {
		return showTutorial(TUTORIAL_BUY_VITALIONS, "Buying Vitalions", "In order to buy a vitalion, you must have certain amount of vitalions to merge.\nOnly adult (at least 80% of their max size) vitalions can merge with the exception of Prymo.", -1, "Try not to merge all your Prymos, so they can continue dividing.");
	}
	
	public static boolean showBuyVitalionSuccessTutorial() {
		return showTutorial(TUTORIAL_BUY_VITALIONS_SUCCESS, "Buying Vitalions", "Congratulations.\nYou have merged your first vitalion. You can see it merging among other vitalions.");
	}
	
	public static boolean showSellVitalionsTutorial() {
		return showTutorial(TUTORIAL_SELL_VITALIONS, "Selling Vitalions", "Selling vitalions requires them to be adult.\nHowever if vitalion is not at its max size, you will get only a percentage of the price.");
	}
	
	public static boolean showBuyFoodTutorial() {
		return showTutorial(TUTORIAL_BUY_FOOD, "Buying Food", "You have bought some special food. Remaining food is displayed on the sidebar.");
	}
	
	public static boolean showEnemyTutorial() {
		return showTutorial(TUTORIAL_ENEMY, "Enemy", "Enemy has appeared. It will eat your vitalions.\nClick on it to kill it.");
	}
	
	public static boolean showIntroEndingTutorial() {
		return showTutorial(TUTORIAL_INTRO_ENDING, "Intro ending", "You have lost access to vitalion eggs. From now on 1 egg will generate every 12 hours.");
	}
	
	public static boolean showPredictionTutorial() {
		return showTutorial(TUTORIAL_PREDICTION, "Prediction", "While the game was turned off vitalion kept eating and growing. However, progress needs to be calculated, that is why XP can be suddenly rising too quickly.");
	}
	
	public static boolean showDividingTutorial() {
		return showTutorial(TUTORIAL_DIVIDING, "Dividing", "Your Vitalions will now need to be fed. When they grow enough, they will divide.\nOnly Prymo can divide. Each Prymo will divide into max 8 smaller Prymos.", R.drawable.tutorial_06, "");
	}
}
