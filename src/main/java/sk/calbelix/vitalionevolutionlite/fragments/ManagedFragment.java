/*
 * Base class for the store fragments. It seals onCreateView, caches the host as a StoreActivity,
 * and then delegates view building to onCreateManagedView, so subclasses can already use the
 * activity field while creating their views.
 */
package sk.calbelix.vitalionevolutionlite.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sk.calbelix.vitalionevolutionlite.StoreActivity;

public abstract class ManagedFragment extends Fragment {
	protected StoreActivity activity;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast means these fragments work only inside a StoreActivity; any other host throws
		// ClassCastException here.
		activity = (StoreActivity)getActivity();
		return onCreateManagedView(inflater, container, savedInstanceState);
	}
	
	public abstract View onCreateManagedView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

}
