/*
 * Supplies the no_connection layout as a fragment's view and does nothing else.
 */
package com.almevan.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shown in place of a tab's content when there is no network.
 */
public class NoConnection extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// With a null parent, the layout_ attributes on the layout's root are ignored.
		return inflater.inflate(R.layout.no_connection, null);
	}
}
