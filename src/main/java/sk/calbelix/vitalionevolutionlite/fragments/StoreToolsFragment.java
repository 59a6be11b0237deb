/*
 * Lists the store's tools that are not yet bought and whose prerequisite is met, one ToolItem per
 * tool in a scrolling layout, and handles buying them. A click checks again whether the tool is
 * bought, unlocked and affordable, then opens a confirmation, a gene-shortage or a prerequisite
 * dialog. Confirming buys through Store, runs the tool's onBuy hook against the current scene and
 * rebuilds the list, so the bought tool disappears. The placeholder message is shown when no tool
 * qualifies.
 */
package sk.calbelix.vitalionevolutionlite.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.R;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;
import sk.calbelix.vitalionevolutionlite.resources.InsufficientResourcesException;
import sk.calbelix.vitalionevolutionlite.resources.Resources;
import sk.calbelix.vitalionevolutionlite.store.Store;
import sk.calbelix.vitalionevolutionlite.store.ToolItem;
import sk.calbelix.vitalionevolutionlite.store.UnlockFullGameView;
import sk.calbelix.vitalionevolutionlite.store.tools.ToolDef;
import sk.calbelix.vitalionevolutionlite.store.tools.Tools;
import sk.calbelix.vitalionevolutionlite.ui.android.ManagedAlertDialog;
import sk.calbelix.vitalionevolutionlite.ui.android.ManagedToast;

public class StoreToolsFragment extends ManagedFragment {
    private LinearLayout scrollLayout;
    private TextView message;

    @Override
    public View onCreateManagedView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sub_store_fragment_tools, container, false);

        // Both views must be bound before invalidate runs, because it fills scrollLayout and may
        // reveal message.
        scrollLayout = (LinearLayout) view.findViewById(R.id.itemPicker);
        message = (TextView) view.findViewById(R.id.message);

        // The layout was just inflated and holds no items yet, so there is nothing to remove
        // before filling it.
        invalidate(false);
        return view;
    }

    /**
     * Full rebuild used after a purchase: existing items are cleared first so the list is not
     * duplicated.
     */
    private void invalidate() {
        invalidate(true);
    }

    private void invalidate(boolean removeViews) {
        if (removeViews) scrollLayout.removeAllViews();

        final Tools tools = Store.getInstance().tools;

        for(int i = 0; i < tools.getToolCount(); ++i) {
            final EvolutionScene scene = ResourceManager.getInstance().scene;
            final ToolDef tool = tools.getToolByIndex(i);
            // A tool is listed only when it is not bought and isUnlocked accepts the prerequisite
            // tool that its onBuy reports for the current scene, so a bought tool drops out on the
            // next rebuild.
            if(!tool.bought && tool.isUnlocked(tool.onBuy.prerequisiteTool(scene))) {
                final ToolItem item = new ToolItem(this.activity, tools.getToolByIndex(i));

                // Grey out higher-rank items and show the unlock text while the full game is locked
                if(tool.rank > 1 && !(UnlockFullGameView.isGameUnlocked(this.activity))) {
                    item.setUnlockTextVisibility(View.VISIBLE);
                    item.setItemAlpha(0.5f);
                }

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Conditions are checked again at click time because genes and ownership
                        // can change after the list was built.
                        if(!tool.bought) {
                            if(tool.isUnlocked(tool.onBuy.prerequisiteTool(scene))) {
                                // An equal amount is enough: with a cost of 100 and 100 genes the
                                // confirmation opens, while 99 genes opens the shortage dialog.
                                if(tool.geneCost.getValue() <= Resources.getInstance().getGenes().getValue()) {
                                    confirmation(tool, item);
                                }
                                else {
                                    insufficientGenes(tool);
                                }
                            }
                            else {
                                prerequisiteRequired(tool);
                            }
                        }
                        else {
                            ManagedToast.makeText(activity, "Item has already been bought", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                scrollLayout.addView(item);
            }
        }

        setMessageDisplay();
    }

    /**
     * Shows the message when no tool item was added; when items exist, its visibility is left
     * unchanged.
     */
    public void setMessageDisplay() {
        if (scrollLayout.getChildCount() == 0) {
            message.setVisibility(LinearLayout.VISIBLE);
        }
    }

    public void confirmation(final ToolDef tool, final ToolItem item) {
        ManagedAlertDialog.Builder dialog = new ManagedAlertDialog.Builder(activity);
        dialog.setMessage("Do you want to buy item for " + tool.geneCost + "?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // If buyTool throws InsufficientResourcesException, the remaining steps are
                    // skipped, so onBought only runs after a purchase has gone through.
                    Store.getInstance().buyTool(tool);
                    EvolutionScene scene = ResourceManager.getInstance().scene;
                    tool.onBuy.onBought(scene, tool);
                    // The rebuild removes the bought item, and the currency text is then refreshed
                    // to show the spent genes.
                    invalidate();
                    activity.updateCurrencyText();
                } catch (InsufficientResourcesException e) {
                    // resources are checked before this dialog is shown
                }
            }});
        // No only closes the dialog and leaves the purchase undone.
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    public void insufficientGenes(ToolDef tool) {
        ManagedAlertDialog.Builder dialog = new ManagedAlertDialog.Builder(activity);
        dialog.setMessage("You don't have enough genes. Required:\n" + tool.geneCost);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }});
        dialog.show();
    }

    public void prerequisiteRequired(ToolDef tool) {
        ManagedAlertDialog.Builder dialog = new ManagedAlertDialog.Builder(activity);
        // The message names the tool's prerequisite through its name field.
        dialog.setMessage("You need to buy " + tool.prerequisite.name + " first");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }});
        dialog.show();
    }
}
