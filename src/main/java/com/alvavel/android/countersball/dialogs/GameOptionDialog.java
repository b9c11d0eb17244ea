/*
 * Shows a pre-game dialog where each side picks a character image from swipeable pagers filled
 * from the content provider's rows. onCreateView reads the GameOptions, sets up the widgets and
 * starts a loader. onLoadFinished then gives each pager its own adapter over the shared cursor.
 * Each page loads its image in the background and, once loaded, toggles a ready mark on tap and
 * reports to setSelected. setSelected stores or clears that side's texture and, once both are set,
 * hands the options to GameActivity and dismisses. Back presses, whether routed through
 * IBackPressListener or the dialog's own back key, first ask for confirmation.
 */
package com.alvavel.android.countersball.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavel.android.countersball.GameActivity;
import com.alvavel.android.countersball.GameOptions;
import com.alvavel.android.countersball.IBackPressListener;
import com.alvavel.android.countersball.Provider;
import com.alvavel.android.countersball.R;
import com.alvavel.android.countersball.managers.ImageManager;
import com.alvavel.android.countersball.managers.SceneManager;
import com.alvavel.android.countersball.views.CirclePageIndicator;
import com.alvavel.android.countersball.views.SquareImageView;
import com.alvavel.android.countersball.views.WrapContentHeightViewPager;

import org.andengine.util.call.Callback;

public class GameOptionDialog extends DialogFragment implements IBackPressListener, LoaderManager.LoaderCallbacks<Cursor> {
	private Cursor mCursor;
	private GameOptions mOptions;
	private WrapContentHeightViewPager mPager1, mPager2;
	private CirclePageIndicator mIndicator1, mIndicator2;
	private TextView mLocalPlayerNameText, mOpponentNameText;

	private ImageView mPager3, mPagerReady3;

	private View mProgress;

	public GameOptionDialog() {
	}

	/**
	 * Stores the options under the "options" key, which setUpWidgets reads back through
	 * getArguments, so instances need this argument before their view is created.
	 */
	public static GameOptionDialog newInstance(GameOptions options) {
		GameOptionDialog f = new GameOptionDialog();
		Bundle args = new Bundle();
		args.putParcelable("options", options);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.activity_selection, container);

		setUpWidgets(rootView);

		// Loader id 0 with this fragment as callbacks, so onCreateLoader and onLoadFinished below
		// run when the provider data is ready.
		getLoaderManager().initLoader(0, null, this);

		return rootView;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderID, Bundle bundle) {
		// Queries every row and column with no selection or sort; each row becomes one page in
		// each pager.
		return new CursorLoader(getActivity(), Provider.CONTENT_URI, null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		mCursor = cursor;

		// With a null cursor the pagers get no adapter and show no pages.
		if(mCursor!=null) {
			mPager1.setAdapter(new ScreenSlidePagerAdapter(getChildFragmentManager(), this, cursor, 1));
			mPager2.setAdapter(new ScreenSlidePagerAdapter(getChildFragmentManager(), this, cursor, 2));


			mPager1.setPageTransformer(true, new DepthPageTransformer());
			mPager2.setPageTransformer(true, new DepthPageTransformer());


			mIndicator1.setViewPager(mPager1);
			mIndicator1.setSnap(true);
			mIndicator2.setViewPager(mPager2);
			mIndicator2.setSnap(true);

			// Pager 2 starts on the second row so the two sides begin on different characters;
			// with three rows, pager 1 shows row 0 and pager 2 shows row 1.
			mPager1.setCurrentItem(0);
			mPager2.setCurrentItem(1);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	private void setUpWidgets(View rootView) {

		((GameActivity)getActivity()).setBackPressListener(this);

		mOptions = getArguments().getParcelable("options");

		mLocalPlayerNameText = (TextView) rootView.findViewById(R.id.name1);
		mOpponentNameText = (TextView) rootView.findViewById(R.id.name2);

		mPager1 = (WrapContentHeightViewPager) rootView.findViewById(R.id.pager1);
		mPager2 = (WrapContentHeightViewPager) rootView.findViewById(R.id.pager2);


		View row2 = rootView.findViewById(R.id.row2);
		View row3 = rootView.findViewById(R.id.row3);

		mPager3 = (SquareImageView) rootView.findViewById(R.id.pager3);

		mPagerReady3 = (ImageView) rootView.findViewById(R.id.ready);

		mProgress = rootView.findViewById(R.id.progress);

		mPager1.setPageTransformer(true, new DepthPageTransformer());
		mPager2.setPageTransformer(true, new DepthPageTransformer());

		mIndicator1 = (CirclePageIndicator) rootView.findViewById(R.id.indicator1);
		mIndicator2 = (CirclePageIndicator) rootView.findViewById(R.id.indicator2);


		// Empty or null names leave the layout's text as is. The host's own name gets a "*"
		// prefix, so a host named "A" facing "B" shows "*A" and "B", while the non-host sees "A"
		// and "*B".
		if (mOptions.playerOneName != null && !mOptions.playerOneName.isEmpty()) {
			mLocalPlayerNameText.setText((mOptions.isHost ?"*" : "") + mOptions.playerOneName);
		}
		if (mOptions.playerTwoName != null && !mOptions.playerTwoName.isEmpty()) {
			mOpponentNameText.setText((!mOptions.isHost ?"*" : "") + mOptions.playerTwoName);
		}

		// In multi-player, row2 is hidden and row3 shows the opponent's texture from the options
		// as a single image with its own ready mark.
		if (mOptions.mode == GameOptions.MULTI_PLAYER_GAME) {
			row2.setVisibility(View.GONE);
			row3.setVisibility(View.VISIBLE);

			mIndicator1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			if (mOptions.playerTwoTexture != null) {
				new ImageLoadTask(getActivity(), mPager3, mProgress).execute(mOptions.playerTwoTexture);
			}
		} else if (mOptions.mode == GameOptions.SINGLE_PLAYER_GAME) {
			// Single-player fixes the opponent name before the user picks both characters locally.
			mOptions.playerTwoName = "Android";
			row2.setVisibility(View.VISIBLE);
			row3.setVisibility(View.GONE);
		}
	}





	/**
	 * Pager number 1 is the local side and any other value is the second side. Paging is locked
	 * while a side is ready so the chosen page cannot be swiped away until it is tapped again.
	 */
	public void setSelected(String url, boolean isReady, int pagerNumber) {
		if(pagerNumber ==1) {
			mPager1.setPagingEnabled(!isReady);
			// Clearing to null on deselect is what reopens the completion check below.
			mOptions.playerOneTexture = isReady ? url : null;
		} else {
			mOptions.playerTwoTexture = isReady ? url : null;
			if (mOptions.mode == GameOptions.SINGLE_PLAYER_GAME) {
				mPager2.setPagingEnabled(!isReady);
			} else {
				mPagerReady3.setVisibility(isReady ? View.VISIBLE : View.GONE);
			}
		}

		// Runs on every toggle, but only completes once both textures are non-null, so deselecting
		// either side keeps the dialog open.
		if(mOptions.playerOneTexture !=null && mOptions.playerTwoTexture !=null) {
			GameActivity activity = (GameActivity)getActivity();
			if(activity!=null) {
				// A non-host swaps sides so the host's texture and name always sit in the
				// player-one slots. For example, a non-host picking X against Y sends playerOne=Y
				// and playerTwo=X.
				if (!mOptions.isHost) {
					String temp = mOptions.playerTwoTexture;
					mOptions.playerTwoTexture = mOptions.playerOneTexture;
					mOptions.playerOneTexture = temp;

					temp = mOptions.playerTwoName;
					mOptions.playerTwoName = mOptions.playerOneName;
					mOptions.playerOneName = temp;
				}
				activity.onOptionSelected(mOptions);
			}
			// Dismisses even when the activity is gone, so the dialog never stays open after both
			// picks.
			dismiss();
		}

	}

	@Override
	public void onBackKeyPressed() {
		Callback<Integer> callback = new Callback<Integer>() {
			@Override
			public void onCallback(Integer pWhich) {
				// Only callback value 1 acts; any other value leaves the dialog and listener
				// unchanged.
				if(pWhich==1) {
					((GameActivity)getActivity()).setBackPressListener(SceneManager.getInstance().getCurrentScene());
					dismiss();

					// Confirming here closes the dialog and sends the back press on to the current
					// scene.
					getActivity().onBackPressed();
				}
			}
		};

		GameAlertDialog dialog = new GameAlertDialog(getActivity(), getString(R.string.quit_confirmation), getString(R.string.yes), getString(R.string.no), null, 0, callback);
		dialog.show();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// The dialog's own back key asks for confirmation and, on value 1, gives the back key
		// back to the current scene and dismisses the dialog.
		return new Dialog(getActivity(), getTheme()) {
			@Override
			public void onBackPressed() {

				Callback<Integer> callback = new Callback<Integer>() {
					@Override
					public void onCallback(Integer pWhich) {
						if(pWhich==1) {
							((GameActivity)getActivity()).setBackPressListener(SceneManager.getInstance().getCurrentScene());
							// This dismiss resolves to the enclosing Dialog's own method, since
							// the Callback has none. Unlike onBackKeyPressed, this path does not
							// forward a back press to the activity.
							dismiss();
						}
					}
				};

				GameAlertDialog dialog = new GameAlertDialog(getActivity(), getActivity().getString(R.string.quit_confirmation), getActivity().getString(R.string.yes), getActivity().getString(R.string.no), null, 0, callback);
				dialog.show();
			}
		};
	}

	/**
	 * Shows the progress view, fetches the bitmap through ImageManager off the UI thread, then
	 * hides progress. On a non-null result it sets the image and the "loaded" tag that enables
	 * page taps. A null bitmap leaves the tag unset, so taps on that page are ignored.
	 */
	public static class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
		Context context;
		ImageView imageView;
		View progress;
		ImageManager manager;

		public ImageLoadTask(Context context, ImageView imageView, View progress) {
			this.context = context;
			this.imageView = imageView;
			this.progress = progress;
			manager = ImageManager.getInstance(context);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Only the first parameter is used; callers pass a single URL.
			String url = params[0];
			return manager.getAsyncBitmap(url);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			progress.setVisibility(View.GONE);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				imageView.setTag("loaded");
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			progress.setVisibility(View.GONE);
		}
	}


	public static class ScreenSlidePageFragment extends Fragment {
		GameOptionDialog mParent;

		public void setParent(GameOptionDialog parent) {
			mParent = parent;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
		                         Bundle savedInstanceState) {

			ViewGroup rootView = (ViewGroup) inflater.inflate(
					R.layout.fragment_selection, container, false);

			final SquareImageView imageView = (SquareImageView) rootView.findViewById(R.id.icon);

			final View progress = rootView.findViewById(R.id.progress);

			final View ready = rootView.findViewById(R.id.ready);

			final String url = getArguments().getString("url");

			// The key matches the one the pager adapter writes in getItem.
			final int pagerNumber = getArguments().getInt("mPagerNumber");

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The tag is set once the image has been loaded
					Object tag = v.getTag();

					if (tag != null) {
						// Each tap flips the mark, and the new visibility becomes the ready state,
						// so two taps select and then deselect the same character.
						ready.setVisibility(ready.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

						boolean isReady = ready.getVisibility() == View.VISIBLE;
						((GameOptionDialog) getParentFragment()).setSelected(url, isReady, pagerNumber);
					}
				}
			});

			if (url != null) {
				new ImageLoadTask(getActivity(), imageView, progress).execute(url);
			}

			return rootView;
		}
	}

	/**
	 * Builds one page fragment per cursor row, passing that row's character URL and which pager it
	 * belongs to.
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

		int mPagerNumber;
		Cursor mCursor;
		GameOptionDialog mParent;

		public ScreenSlidePagerAdapter(FragmentManager fm, GameOptionDialog parent, Cursor cursor, int pagerNumber) {
			super(fm);
			mCursor = cursor;
			mPagerNumber = pagerNumber;
			mParent = parent;
		}

		@Override
		public Fragment getItem(int position) {
			if (mCursor == null) {
				return null;
			}

			// The cursor is shared by both adapters, so the position is set and the row read in
			// the same call before another getItem can move it.
			mCursor.moveToPosition(position);

			ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
			fragment.setParent(mParent);
			Bundle args = new Bundle();

			String imgUri = mCursor.getString(mCursor.getColumnIndex(Provider.CHARACTER_URL));
			args.putString("url", imgUri);
			args.putInt("mPagerNumber", mPagerNumber);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// Page count equals the row count, so both pagers have the same number of pages.
			return mCursor.getCount();
		}
	}

	/**
	 * Pages to the left of centre slide normally, while the page entering from the right stays in
	 * place, fading and shrinking toward MIN_SCALE.
	 */
	public class DepthPageTransformer implements ViewPager.PageTransformer {
		private static final float MIN_SCALE = 0.75f;

		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();

			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				view.setAlpha(0);

			} else if (position <= 0) { // [-1,0]
				// Use the default slide transition when moving to the left page
				view.setAlpha(1);
				// Translation and scale are reset because a page that was on the right side keeps
				// its shrunken, shifted values otherwise.
				view.setTranslationX(0);
				view.setScaleX(1);
				view.setScaleY(1);

			} else if (position <= 1) { // (0,1]
				// Fade the page out.
				view.setAlpha(1 - position);

				// Counteract the default slide transition
				view.setTranslationX(pageWidth * -position);

				// Scale the page down (between MIN_SCALE and 1)
				float scaleFactor = MIN_SCALE
						+ (1 - MIN_SCALE) * (1 - Math.abs(position));
				// At position 0.5 the scale is 0.75 + 0.25 * 0.5 = 0.875, alpha is 0.5, and
				// translation is minus half the width, which holds the page still.
				view.setScaleX(scaleFactor);
				view.setScaleY(scaleFactor);

			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				view.setAlpha(0);
			}
		}
	}
}
