package com.alvaria.classiclauncher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvaria.classiclauncher.home.HomeFragment;

import java.util.ArrayList;

/**
 * The column of initials beside HomeFragment.songList. Touching a letter scrolls the list to its
 * first song and shows the letter in HomeFragment.letterBadge while the finger is down.
 */
public class SideIndexBar extends LinearLayout {

	private final ArrayList<Character> letters = new ArrayList<Character>();
	private final ArrayList<Integer> positions = new ArrayList<Integer>();
	private int rowHeight = 1;

	public SideIndexBar(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * Rebuilds the letters from the song list's adapter: the distinct upper-cased initials in list
	 * order. Call it whenever the adapter is set.
	 */
	public void refresh() {
		removeAllViews();
		letters.clear();
		positions.clear();
		ListAdapter adapter = HomeFragment.songList == null ? null : HomeFragment.songList.getAdapter();
		if (!(adapter instanceof SectionIndexer))
			return;
		SectionIndexer indexer = (SectionIndexer) adapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			char letter = String.valueOf((char) indexer.getSectionForPosition(i)).toUpperCase().charAt(0);
			if (!letters.contains(letter)) {
				int position = indexer.getPositionForSection(letter);
				if (position >= 0) {
					letters.add(letter);
					positions.add(position);
				}
			}
		}
		if (letters.isEmpty())
			return;

		// The bar is screen-tall but starts below the title, so the letters share the height left
		// in the parent (or an estimate before layout).
		View parent = (View) getParent();
		int room = parent != null && parent.getHeight() > 0 ? parent.getHeight() - getTop() : Launcher.screenHeight - 2 * Launcher.screenWidth / 7;
		rowHeight = Math.max(1, Math.min(Launcher.screenWidth / 15, room / letters.size()));
		for (char letter : letters) {
			TextView letterView = new TextView(getContext());
			letterView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
			letterView.setGravity(Gravity.CENTER);
			letterView.setText(String.valueOf(letter));
			letterView.setIncludeFontPadding(false);
			LauncherUtils.applyTextStyle(getContext(), Math.min(Launcher.screenWidth / 25, rowHeight), letterView, true, Launcher.typeface);
			letterView.setTypeface(letterView.getTypeface(), Typeface.BOLD);
			// The song list screen is white, so the letters are dark.
			letterView.setTextColor(Color.DKGRAY);
			addView(letterView);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters.isEmpty())
			return false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int index = Math.max(0, Math.min(letters.size() - 1, (int) (event.getY() / rowHeight)));
				HomeFragment.songList.setSelection(positions.get(index));
				HomeFragment.letterBadge.setText(String.valueOf(letters.get(index)));
				HomeFragment.letterBadge.setVisibility(View.VISIBLE);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				HomeFragment.letterBadge.setVisibility(View.GONE);
				break;
		}
		return true;
	}
}
