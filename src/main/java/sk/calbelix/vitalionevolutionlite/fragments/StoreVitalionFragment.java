/*
 * Shows the vitalion genealogy tree in the store and opens a buy or sell dialog for a chosen
 * creature. onCreateManagedView inflates the layout and starts ShowTree. ShowTree's pre-execute
 * step collects the tier views on the UI thread and calls invalidate. Its background step resolves
 * the fifteen CreatureDef fields, and its post-execute step attaches this fragment as the click
 * listener of each creature button. onClick then chooses between the trade dialog, the tier unlock
 * dialog and the full-game upgrade dialog. VitalionTrade lets the player set counts on seek bars,
 * and its OK button runs buy or sell before the currency text is refreshed.
 */
package sk.calbelix.vitalionevolutionlite.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.R;
import sk.calbelix.vitalionevolutionlite.StoreActivity;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Atanis;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Awthas;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Bale;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Balerin;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Barnacle;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Calpo;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Cupcake;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Gistrod;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Hatchery;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Jellyfish;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Morphus;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Nest;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Prymo;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Radar;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Switch;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.managers.TutorialManager;
import sk.calbelix.vitalionevolutionlite.resources.InsufficientResourcesException;
import sk.calbelix.vitalionevolutionlite.resources.Resources;
import sk.calbelix.vitalionevolutionlite.store.Store;
import sk.calbelix.vitalionevolutionlite.store.UnlockFullGameView;
import sk.calbelix.vitalionevolutionlite.store.evolution.CreatureDef;
import sk.calbelix.vitalionevolutionlite.store.evolution.Evolution;
import sk.calbelix.vitalionevolutionlite.store.evolution.EvolutionTree;
import sk.calbelix.vitalionevolutionlite.store.evolution.Tier;
import sk.calbelix.vitalionevolutionlite.ui.android.ManagedAlertDialog;

public class StoreVitalionFragment extends ManagedFragment implements View.OnClickListener {

	private View rootView;
	/**
	 * Slots 0 to 5 are filled in ShowTree.onPreExecute; invalidate reads them for view slot i,
	 * where i runs from 1.
	 */
	private RelativeLayout[] tierLayouts;
	private ImageView[] tierImages;
	/**
	 * Slot 0 of this array and of bottomTierTexts is never assigned, so every loop over them
	 * starts at index 1.
	 */
	private TextView[] topTierTexts;
	private TextView[] bottomTierTexts;

	/**
	 * Tiers whose getTierIndex() is this value or higher are usable only once UnlockFullGameView
	 * reports the game as unlocked; lower tiers work in either case.
	 */
	private static final int MAX_TIER = 3;

	/**
	 * These definitions stay null until ShowTree.doInBackground runs; onClick can only read them
	 * after onPostExecute has attached the button listeners.
	 */
	private CreatureDef atanis;
	private CreatureDef awthas;
	private CreatureDef bale;
	private CreatureDef balerin;
	private CreatureDef barnacle;
	private CreatureDef calpo;
	private CreatureDef cupcake;
	private CreatureDef gistrod;
	private CreatureDef hatchery;
	private CreatureDef jellyfish;
	private CreatureDef morphus;
	private CreatureDef nest;
	private CreatureDef prymo;
	private CreatureDef radar;
	private CreatureDef switchC;

	@Override
	public View onCreateManagedView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sub_store_fragment_genealogy_tree, container, false);
		// The task runs after the view is returned, so the tier views are first filled and the
		// buttons first become clickable only after that.
		new ShowTree(rootView).execute();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Only the fifteen creature buttons wired in ShowTree.onPostExecute use this listener, and
		// each of their ids has a case below.
		CreatureDef def = null;
		VitalionTrade trade = new VitalionTrade(activity);

		switch (v.getId()) {
		case R.id.creaturePrymoButton:
			def = prymo;
			break;
		case R.id.creatureMorphusButton:
			def = morphus;
			break;
		case R.id.creatureRadarButton:
			def = radar;
			break;
		case R.id.creatureGistrodButton:
			def = gistrod;
			break;
		case R.id.creatureBaleButton:
			def = bale;
			break;
		case R.id.creatureCupcakeButton:
			def = cupcake;
			break;
		case R.id.creatureBalerinButton:
			def = balerin;
			break;
		case R.id.creatureJellyfishButton:
			def = jellyfish;
			break;
		case R.id.creatureCalpoButton:
			def = calpo;
			break;
		case R.id.creatureBarnacleButton:
			def = barnacle;
			break;
		case R.id.creatureSwitchButton:
			def = switchC;
			break;
		case R.id.creatureAtanisButton:
			def = atanis;
			break;
		case R.id.creatureAwthasButton:
			def = awthas;
			break;
		case R.id.creatureNestButton:
			def = nest;
			break;
		case R.id.creatureHatcheryButton:
			def = hatchery;
			break;
		}
		Tier tier = def.tier;
		// With tier indexes 0 to 2, the trade or unlock path runs in every build; index 3 or
		// higher without the full game goes to the upgrade dialog. A tier that is neither unlocked
		// nor available does nothing.
		if (UnlockFullGameView.isGameUnlocked(activity) || tier.getTierIndex() < MAX_TIER) {
			if (tier.isUnlocked()) {
				trade.showDialog(def);
			} else if (tier.isAvailable()) {
				showUnlockDialog(tier);
			}
		} else {
			UnlockFullGameView.showUnlockGameDialog(activity);
		}
	}

	/**
	 * Asks the player to confirm spending the tier's required XP. On Yes it unlocks the tier,
	 * shows the image slot chosen by the tier's own index, then redraws the tree and refreshes the
	 * currency text.
	 */
	private void showUnlockDialog(final Tier tier) {
		ManagedAlertDialog.Builder builder = new ManagedAlertDialog.Builder(activity);
		builder.setMessage("Are you sure you want to unlock these vitalions?\nIt will cost you " + tier.getRequiredXP() + " XP.");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tier.unlock();
				tierImages[tier.getTierIndex()].setVisibility(View.VISIBLE);
				// invalidate only ever sets lock texts to VISIBLE and never hides them, so every
				// text is hidden first and invalidate then shows again the ones still locked.
				for (int i = 1; i < topTierTexts.length; i++) {
					topTierTexts[i].setVisibility(View.GONE);
					bottomTierTexts[i].setVisibility(View.GONE);
				}
				invalidate();
				activity.updateCurrencyText();
			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/**
	 * Walks view slots 1 to 5 and pairs slot i with list position i - 1 of the top and bottom tier
	 * lists. Each row shows a lock text for every locked tier, but only its first locked tier gets
	 * a label and click action. The walk stops at the first slot where both rows are locked.
	 */
	private void invalidate() {
		EvolutionTree tree = Store.getInstance().tree;
		// Each flag turns false at the first locked tier in its row. Later locked tiers in that
		// row still show their text view, but their text and listener are not set here.
		boolean showTopTier = true;
		boolean showBottomTier = true;
		for (int i = 1; i < topTierTexts.length; i++) {
			final Tier topTier = tree.getTopTiers().get(i - 1);
			final Tier bottomTier = tree.getBottomTiers().get(i - 1);
			tierLayouts[i].setVisibility(View.VISIBLE);
			if (!topTier.isUnlocked()) {
				topTierTexts[i].setVisibility(View.VISIBLE);
				if (showTopTier) {
					showTopTier = false;
					// The same gate as in onClick decides whether this tier gets an XP label or
					// the upgrade prompt.
					if (UnlockFullGameView.isGameUnlocked(activity) || topTier.getTierIndex() < MAX_TIER) {
						// An available tier gets a clickable unlock label. A tier that is not yet
						// available only shows its XP requirement and no click action.
						if (topTier.isAvailable()) {
							topTierTexts[i].setText("XP:\n" + topTier.getRequiredXP() + "\nUnlock");
							topTierTexts[i].setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showUnlockDialog(topTier);
								}
							});
						} else {
							topTierTexts[i].setText("Locked\nRequired XP:\n" + topTier.getRequiredXP());
						}
					} else {
						topTierTexts[i].setText("Full version required\nto get more content.\nClick here to upgrade.");
						topTierTexts[i].setTextSize(16);
						topTierTexts[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								UnlockFullGameView.showUnlockGameDialog(activity);
							}
						});
					}
				}
			}
			// The bottom row follows the same rules as the top row, with its own first-locked
			// flag.
			if (!bottomTier.isUnlocked()) {
				bottomTierTexts[i].setVisibility(View.VISIBLE);
				if (showBottomTier) {
					showBottomTier = false;
					if (UnlockFullGameView.isGameUnlocked(activity) || bottomTier.getTierIndex() < MAX_TIER) {
						if (bottomTier.isAvailable()) {
							bottomTierTexts[i].setText("XP:\n" + bottomTier.getRequiredXP() + "\nUnlock");
							bottomTierTexts[i].setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showUnlockDialog(bottomTier);
								}
							});
						} else {
							bottomTierTexts[i].setText("Locked\nRequired XP:\n" + bottomTier.getRequiredXP());
						}
					} else {
						bottomTierTexts[i].setText("Full version required\nto get more content.\nClick here to upgrade.");
						bottomTierTexts[i].setTextSize(16);
						bottomTierTexts[i].setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								UnlockFullGameView.showUnlockGameDialog(activity);
							}
						});
					}
				}
			}
			// Example: top tiers 1 and 2 are unlocked and bottom tier 1 is unlocked. At i=2 the
			// bottom text gets the unlock label. At i=3 both rows are locked, so the top text gets
			// the label, image 3 is hidden and the loop ends. Layouts 4 and 5 are never touched in
			// this pass.
			if (!topTier.isUnlocked() && !bottomTier.isUnlocked()) {
				tierImages[i].setVisibility(View.INVISIBLE);
				break;
			}
		}
	}

	/**
	 * Splits the tree setup over AsyncTask's three steps. View lookup and invalidate run before
	 * the background work, the def lookups run in the background, and the listener wiring runs
	 * only after every def field has been set.
	 */
	private class ShowTree extends AsyncTask<Void, Void, Void> {
		private EvolutionTree tree;
		private View view;

		public ShowTree(View view) {
			this.view = view;
			// The tree reference is taken once, when the fragment creates the task, and the
			// background lookups read this same tree.
			tree = Store.getInstance().tree;
		}

		@Override
		protected void onPreExecute() {
			// Six slots fit view ids 0 to 5. The text arrays below fill only slots 1 to 5.
			tierLayouts = new RelativeLayout[6];
			tierLayouts[0] = (RelativeLayout) view.findViewById(R.id.layout0);
			tierLayouts[1] = (RelativeLayout) view.findViewById(R.id.layout1);
			tierLayouts[2] = (RelativeLayout) view.findViewById(R.id.layout2);
			tierLayouts[3] = (RelativeLayout) view.findViewById(R.id.layout3);
			tierLayouts[4] = (RelativeLayout) view.findViewById(R.id.layout4);
			tierLayouts[5] = (RelativeLayout) view.findViewById(R.id.layout5);

			tierImages = new ImageView[6];
			tierImages[0] = (ImageView) view.findViewById(R.id.tierImage0);
			tierImages[1] = (ImageView) view.findViewById(R.id.tierImage1);
			tierImages[2] = (ImageView) view.findViewById(R.id.tierImage2);
			tierImages[3] = (ImageView) view.findViewById(R.id.tierImage3);
			tierImages[4] = (ImageView) view.findViewById(R.id.tierImage4);
			tierImages[5] = (ImageView) view.findViewById(R.id.tierImage5);

			topTierTexts = new TextView[6];
			topTierTexts[1] = (TextView) view.findViewById(R.id.topTierText1);
			topTierTexts[2] = (TextView) view.findViewById(R.id.topTierText2);
			topTierTexts[3] = (TextView) view.findViewById(R.id.topTierText3);
			topTierTexts[4] = (TextView) view.findViewById(R.id.topTierText4);
			topTierTexts[5] = (TextView) view.findViewById(R.id.topTierText5);

			bottomTierTexts = new TextView[6];
			bottomTierTexts[1] = (TextView) view.findViewById(R.id.bottomTierText1);
			bottomTierTexts[2] = (TextView) view.findViewById(R.id.bottomTierText2);
			bottomTierTexts[3] = (TextView) view.findViewById(R.id.bottomTierText3);
			bottomTierTexts[4] = (TextView) view.findViewById(R.id.bottomTierText4);
			bottomTierTexts[5] = (TextView) view.findViewById(R.id.bottomTierText5);
			// invalidate reads only tree tiers and these view arrays, not the creature defs, so it
			// can run before doInBackground.
			StoreVitalionFragment.this.invalidate();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Each lookup matches a creature class to its definition in the evolution tree, and
			// onClick reads the result through the matching button id.
			atanis = tree.findDefByClass(Atanis.class);
			awthas = tree.findDefByClass(Awthas.class);
			bale = tree.findDefByClass(Bale.class);
			balerin = tree.findDefByClass(Balerin.class);
			barnacle = tree.findDefByClass(Barnacle.class);
			calpo = tree.findDefByClass(Calpo.class);
			cupcake = tree.findDefByClass(Cupcake.class);
			gistrod = tree.findDefByClass(Gistrod.class);
			hatchery = tree.findDefByClass(Hatchery.class);
			jellyfish = tree.findDefByClass(Jellyfish.class);
			morphus = tree.findDefByClass(Morphus.class);
			nest = tree.findDefByClass(Nest.class);
			prymo = tree.findDefByClass(Prymo.class);
			radar = tree.findDefByClass(Radar.class);
			switchC = tree.findDefByClass(Switch.class);
			return null;
		}

		/**
		 * The buttons get their listeners on the UI thread, once every definition is set.
		 */
		@Override
		protected void onPostExecute(Void result) {
			TextView atanisButton = (TextView) view.findViewById(R.id.creatureAtanisButton);
			TextView awthasButton = (TextView) view.findViewById(R.id.creatureAwthasButton);
			TextView baleButton = (TextView) view.findViewById(R.id.creatureBaleButton);
			TextView balerinButton = (TextView) view.findViewById(R.id.creatureBalerinButton);
			TextView barnacleButton = (TextView) view.findViewById(R.id.creatureBarnacleButton);
			TextView calpoButton = (TextView) view.findViewById(R.id.creatureCalpoButton);
			TextView cupcakeButton = (TextView) view.findViewById(R.id.creatureCupcakeButton);
			TextView gistrodButton = (TextView) view.findViewById(R.id.creatureGistrodButton);
			TextView hatcheryButton = (TextView) view.findViewById(R.id.creatureHatcheryButton);
			TextView jellyfishButton = (TextView) view.findViewById(R.id.creatureJellyfishButton);
			TextView morphusButton = (TextView) view.findViewById(R.id.creatureMorphusButton);
			TextView nestButton = (TextView) view.findViewById(R.id.creatureNestButton);
			TextView prymoButton = (TextView) view.findViewById(R.id.creaturePrymoButton);
			TextView radarButton = (TextView) view.findViewById(R.id.creatureRadarButton);
			TextView switchButton = (TextView) view.findViewById(R.id.creatureSwitchButton);

			atanisButton.setOnClickListener(StoreVitalionFragment.this);
			awthasButton.setOnClickListener(StoreVitalionFragment.this);
			baleButton.setOnClickListener(StoreVitalionFragment.this);
			balerinButton.setOnClickListener(StoreVitalionFragment.this);
			barnacleButton.setOnClickListener(StoreVitalionFragment.this);
			calpoButton.setOnClickListener(StoreVitalionFragment.this);
			cupcakeButton.setOnClickListener(StoreVitalionFragment.this);
			gistrodButton.setOnClickListener(StoreVitalionFragment.this);
			hatcheryButton.setOnClickListener(StoreVitalionFragment.this);
			jellyfishButton.setOnClickListener(StoreVitalionFragment.this);
			morphusButton.setOnClickListener(StoreVitalionFragment.this);
			nestButton.setOnClickListener(StoreVitalionFragment.this);
			prymoButton.setOnClickListener(StoreVitalionFragment.this);
			radarButton.setOnClickListener(StoreVitalionFragment.this);
			switchButton.setOnClickListener(StoreVitalionFragment.this);
		}
	}

	/**
	 * Built fresh for each creature click. showDialog stores the chosen def, the dialog views and
	 * the matching evolutions. The seek bars then feed countMax, count90 and count80, and the OK
	 * button passes them to buy or sell according to the buying flag.
	 */
	public static class VitalionTrade implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

		/**
		 * Passed as the last argument to Evolution.getEvolutions when the dialog builds its
		 * evolution list.
		 */
		private static final boolean COUNT_EVERY_CREATURE = false;

		private EvolutionScene scene;
		private TextView name;
		private TextView description;
		private TextView cost;
		private TextView countTextViewMax;
		private TextView countTextView90;
		private TextView countTextView80;
		private ImageView image;
		SeekBar seekbarMax;
		SeekBar seekbar90;
		SeekBar seekbar80;
		private Button maxButtonMax;
		private Button maxButton90;
		private Button maxButton80;
		private ToggleButton buyButton;
		private ToggleButton sellButton;
		private TextView totalCount;
		private TextView totalGenePrice;
		private String buyCost;
		private String sellCost;

		/**
		 * Set by onProgressChanged and read by buy and sell. Each count is capped by its seek bar
		 * maximum, which update sets.
		 */
		private int countMax;
		private int count90;
		private int count80;

		private CreatureDef def;
		private List<Evolution> evolutions;
		/**
		 * Starts true in showDialog and changes only through the buy and sell toggle buttons; it
		 * picks the mode for both update and the OK button.
		 */
		boolean buying;
		StoreActivity activity;

		public VitalionTrade(StoreActivity activity) {
			this.activity = activity;
		}

		/**
		 * Builds the buy and sell cost texts, shows the dialog, then finds its views, loads the
		 * creature image and wires the listeners. The call to update at the end sets the initial
		 * buy mode.
		 */
		public void showDialog(CreatureDef def) {
			this.scene = ResourceManager.getInstance().scene;
			this.def = def;
			buying = true;
			String clazzName = def.clazz.getSimpleName();
			// Example: mergingTime 3725 gives 1 hour, 2 minutes and 5 seconds, shown as "1h 2m 5s
			// ". A zero part is left out, so a time of 0 leaves "Merging time: " with nothing
			// after it.
			int secs = (int) (def.mergingTime % 60);
			int mins = (int) ((def.mergingTime / 60) % 60);
			int hours = (int) (def.mergingTime / 60 / 60);
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("Cost:\n");
			if (def.buyCost.getValue() > 0) {
				stringBuilder.append(def.buyCost);
				stringBuilder.append("\n");
			}
			// "OR" appears only when there is both a gene cost and at least one ancestor recipe.
			// Each ancestor then adds a line such as "2x " followed by the class name.
			if (def.buyCost.getValue() > 0 && !def.ancestors.isEmpty()) {
				stringBuilder.append("OR\n");
			}
			for (int i = 0; i < def.ancestors.size(); i++) {
				stringBuilder.append(def.ancestors.get(i).number);
				stringBuilder.append("x ");
				stringBuilder.append(def.ancestors.get(i).ancestor.getSimpleName());
				stringBuilder.append("\n");
			}
			stringBuilder.append("Merging time: ");
			if (hours > 0) {
				stringBuilder.append(hours);
				stringBuilder.append("h ");
			}
			if (mins > 0) {
				stringBuilder.append(mins);
				stringBuilder.append("m ");
			}
			if (secs > 0) {
				stringBuilder.append(secs);
				stringBuilder.append("s ");
			}
			buyCost = stringBuilder.toString();
			sellCost = "Sell for:\n" + def.sellCost;

			LayoutInflater inflater = activity.getLayoutInflater();
			View dialoglayout = inflater.inflate(R.layout.evolution_dialog, (ViewGroup) activity.getCurrentFocus(), false);

			ManagedAlertDialog.Builder builder = new ManagedAlertDialog.Builder(activity);
			builder.setView(dialoglayout);

			// The list is computed once per dialog. In buy mode with no gene cost, its size
			// becomes the seek bar maximum, and buy evolves its first countMax entries.
			evolutions = Evolution.getEvolutions(scene, def, COUNT_EVERY_CREATURE);

			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (buying) {
						buy();
					} else {
						sell();
					}
					activity.updateCurrencyText();
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			builder.show();

			// These lookups run on the already inflated dialoglayout, which the shown dialog uses,
			// so filling the views after show() still updates what is on screen.
			name = (TextView) dialoglayout.findViewById(R.id.evolutionTitle);
			description = (TextView) dialoglayout.findViewById(R.id.evolutionDescription);
			cost = (TextView) dialoglayout.findViewById(R.id.evolutionCost);

			countTextViewMax = (TextView) dialoglayout.findViewById(R.id.evolutionCountMax);
			countTextView90 = (TextView) dialoglayout.findViewById(R.id.evolutionCount90);
			countTextView80 = (TextView) dialoglayout.findViewById(R.id.evolutionCount80);

			image = (ImageView) dialoglayout.findViewById(R.id.evolutionImage);
			seekbarMax = (SeekBar) dialoglayout.findViewById(R.id.evolutionSeekBarMax);
			seekbar90 = (SeekBar) dialoglayout.findViewById(R.id.evolutionSeekBar90);
			seekbar80 = (SeekBar) dialoglayout.findViewById(R.id.evolutionSeekBar80);

			maxButtonMax = (Button) dialoglayout.findViewById(R.id.maxButtonMax);
			maxButton90 = (Button) dialoglayout.findViewById(R.id.maxButton90);
			maxButton80 = (Button) dialoglayout.findViewById(R.id.maxButton80);

			buyButton = (ToggleButton) dialoglayout.findViewById(R.id.buyButton);
			sellButton = (ToggleButton) dialoglayout.findViewById(R.id.sellButton);

			totalCount = (TextView) dialoglayout.findViewById(R.id.totalCount);
			totalGenePrice = (TextView) dialoglayout.findViewById(R.id.totalGenePrice);

			InputStream imageStream = null;
			try {
				// The image asset is named after the creature's simple class name, under the
				// vitalion folder.
				imageStream = activity.getAssets().open("vitalion/" + clazzName + ".png");
				Bitmap bitmap = BitmapFactory.decodeStream(imageStream);

				// Scales by half the screen ratio. For example, a ratio of 1.5 gives 0.75, so a
				// 200-pixel-wide asset becomes 150 pixels wide. If opening the asset throws
				// IOException, the image stays empty and the dialog still works.
				float ratio = (ResourceManager.getInstance().getScreenRatio()) / 2;
				image.setImageBitmap(Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio), false));
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (imageStream != null) {
					try {
						imageStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			name.setText(def.clazz.getSimpleName());
			description.setText(def.description);

			seekbarMax.setOnSeekBarChangeListener(this);
			seekbar90.setOnSeekBarChangeListener(this);
			seekbar80.setOnSeekBarChangeListener(this);

			// Each max button jumps its seek bar to its current maximum, which goes through
			// onProgressChanged and so also updates the stored count.
			maxButtonMax.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					seekbarMax.setProgress(seekbarMax.getMax());
				}
			});
			maxButton90.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					seekbar90.setProgress(seekbar90.getMax());
				}
			});
			maxButton80.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					seekbar80.setProgress(seekbar80.getMax());
				}
			});
			buyButton.setOnClickListener(this);
			sellButton.setOnClickListener(this);
			update();
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (seekBar == seekbarMax) {
				if (buying) {
					countTextViewMax.setText("Count: " + progress);
				} else {
					countTextViewMax.setText("Count at max size: " + progress);
				}
				countMax = progress;
			}
			if (seekBar == seekbar90) {
				countTextView90.setText("Count at 90% size: " + progress);
				count90 = progress;
			}
			if (seekBar == seekbar80) {
				countTextView80.setText("Count at 80% size: " + progress);
				count80 = progress;
			}
			// smaller vitalions sell for 90% and 80% of the full price
			Resources.Gene genes = new Resources.Gene(def.sellCost.getValue() * countMax);
			// Each size group is rounded down once on its whole product. Example: sellCost 10 with
			// counts 2, 3 and 1 gives 20 + 27 + 8 = 55.
			genes.increaseValue((int) (def.sellCost.getValue() * 0.9F * count90));
			genes.increaseValue((int) (def.sellCost.getValue() * 0.8F * count80));
			totalGenePrice.setText("Total price: " + genes);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			//do nothing
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			//do nothing
		}

		/**
		 * With a gene cost, this calls buyCreature countMax times. A failed purchase is ignored
		 * and the loop goes on. The count was capped at genes divided by cost when update last
		 * ran. Without a gene cost, it evolves the first countMax entries of the evolution list.
		 */
		public void buy() {
			TutorialManager.showBuyVitalionSuccessTutorial();
			if (def.buyCost.getValue() > 0) {
				for (int i = 0; i < countMax; i++) {
					try {
						Store.getInstance().buyCreature(def);
					} catch (InsufficientResourcesException e) {
					}
				}
			} else {
				for (int i = 0; i < countMax; i++) {
					// countMax is at most evolutions.size(), the maximum update gave this bar, so
					// the index stays inside the list.
					scene.evolve(evolutions.get(i), false);
				}
			}
		}

		/**
		 * Sells the first countMax creatures at full size, then count90 and count80 from the
		 * smaller size groups. Each count is capped by the group size update read when it set the
		 * seek bar maximums.
		 */
		public void sell() {
			Store store = Store.getInstance();
			EvolutionScene.CategoryEntity entity = scene.findCreaturesByClass(def.clazz);
			List<Creature> creatures;
			if (entity != null) {
				creatures = entity.getCreaturesAtMaxSize();
				for (int i = 0; i < countMax; i++) {
					store.sellCreature(creatures.get(i), def.sellCost);
				}
			}
			if (entity != null) {
				creatures = entity.getCreaturesAt90PercentSize();
				for (int i = 0; i < count90; i++) {
					// Each creature's price is rounded down on its own. Example: sellCost 15 gives
					// (int) 13.5 = 13 per creature at 90% size.
					store.sellCreature(creatures.get(i), new Resources.Gene((int) (def.sellCost.getValue() * 0.9F)));
				}
			}
			if (entity != null) {
				creatures = entity.getCreaturesAt80PercentSize();
				for (int i = 0; i < count80; i++) {
					store.sellCreature(creatures.get(i), new Resources.Gene((int) (def.sellCost.getValue() * 0.8F)));
				}
			}
		}

		/**
		 * Makes the two toggle buttons act as a pair: the clicked one is forced on, so clicking it
		 * again never turns it off, and the other is turned off. update then rebuilds the dialog
		 * for the new mode.
		 */
		@Override
		public void onClick(View v) {
			((ToggleButton) v).setChecked(true);
			if (v == buyButton) {
				sellButton.setChecked(false);
				buying = true;
			} else if (v == sellButton) {
				buyButton.setChecked(false);
				buying = false;
			}
			update();
		}

		/**
		 * Reconfigures the dialog for the current mode. It caps the seek bars by what can be
		 * afforded or owned and shows or hides the 90% and 80% controls. Only the full-size bar's
		 * progress is reset here.
		 */
		public void update() {
			// Resetting the bar fires onProgressChanged when its progress changes, which sets
			// countMax back to 0 before the new maximum is applied.
			seekbarMax.setProgress(0);
			EvolutionScene.CategoryEntity entity = scene.findCreaturesByClass(def.clazz);
			int creatureCount = 0;
			if (entity != null) {
				creatureCount = entity.getUnevolvingCreatureCount();
			}
			int creatureCountMaxSize = 0;
			int creatureCount90Size = 0;
			int creatureCount80Size = 0;
			if (entity != null) {
				creatureCountMaxSize = entity.getCreatureCountAtMaxSize();
				creatureCount90Size = entity.getCreatureCountAt90PercentSize();
				creatureCount80Size = entity.getCreatureCountAt80PercentSize();
			}
			int creatureCountAdult = creatureCountMaxSize + creatureCount90Size + creatureCount80Size;

			if (buying) {
				cost.setText(buyCost);
				if (def.buyCost.getValue() > 0) {
					// Integer division gives the number of whole purchases the current genes
					// allow. For example, 250 genes at a cost of 60 allows 4, and a count of 0
					// disables the bar.
					int count = Resources.getInstance().getGenes().getValue() / def.buyCost.getValue();
					seekbarMax.setMax(count);
					seekbarMax.setEnabled(count != 0);
				} else {
					seekbarMax.setMax(evolutions.size());
					seekbarMax.setEnabled(evolutions.size() != 0);
				}
				countTextViewMax.setText("Count: 0");

				seekbar90.setVisibility(View.GONE);
				countTextView90.setVisibility(View.GONE);
				maxButton90.setVisibility(View.GONE);

				seekbar80.setVisibility(View.GONE);
				countTextView80.setVisibility(View.GONE);
				maxButton80.setVisibility(View.GONE);

				totalGenePrice.setVisibility(View.INVISIBLE);

				TutorialManager.showBuyVitalionsTutorial();
			} else {
				cost.setText(sellCost);
				// Without a creature entity in the scene there is nothing to sell, so every bar
				// gets a maximum of 0 and is disabled.
				if (entity != null) {
					seekbarMax.setMax(creatureCountMaxSize);
					seekbarMax.setEnabled(creatureCountMaxSize > 0);

					seekbar90.setMax(creatureCount90Size);
					seekbar90.setEnabled(creatureCount90Size > 0);

					seekbar80.setMax(creatureCount80Size);
					seekbar80.setEnabled(creatureCount80Size > 0);
				} else {
					seekbarMax.setMax(0);
					seekbarMax.setEnabled(false);

					seekbar90.setMax(0);
					seekbar90.setEnabled(false);

					seekbar80.setMax(0);
					seekbar80.setEnabled(false);
				}
				countTextViewMax.setText("Count at max size: 0");

				seekbar90.setVisibility(View.VISIBLE);
				countTextView90.setVisibility(View.VISIBLE);
				maxButton90.setVisibility(View.VISIBLE);

				seekbar80.setVisibility(View.VISIBLE);
				countTextView80.setVisibility(View.VISIBLE);
				maxButton80.setVisibility(View.VISIBLE);

				totalGenePrice.setVisibility(View.VISIBLE);

				TutorialManager.showSellVitalionsTutorial();
			}
			// The first number counts creatures that are not evolving. The adult number is the sum
			// of the three size groups used for selling.
			totalCount.setText("Number of vitalions: " + creatureCount + "\nAdult vitalions: " + creatureCountAdult);
		}
	}
}
