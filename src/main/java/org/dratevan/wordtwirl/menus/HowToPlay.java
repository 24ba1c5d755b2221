/*
 * Shows a swipeable series of help images. The activity connects a ViewPager to a state-saving
 * fragment adapter, and that adapter builds one fragment per drawable, passing the resource id in
 * an argument bundle under "imgId". Each fragment reads the id in onCreate, which runs before
 * onCreateView. onCreateView then wraps the image in a centered, full-size layout.
 */
package org.dratevan.wordtwirl.menus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.dratevan.wordtwirl.R;

public class HowToPlay extends FragmentActivity {

	private ViewPager pager;
	private PagerAdapter pagerAdapter;
	
	class ImagePagerAdapter extends FragmentStatePagerAdapter {

		private int[] imageIds = new int[] { R.drawable.help_1, R.drawable.help_2,
				R.drawable.help_3, R.drawable.help_4};
		/**
		 * The count is fixed from the array length when the adapter is built, so getItem only
		 * receives positions 0 to 3.
		 */
		private int imageCount = imageIds.length;

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			ImagePageFragment frag = new ImagePageFragment();
			// Passing the id through arguments lets the framework recreate the fragment with the
			// same image after the state adapter has destroyed it off-screen.
			Bundle data = new Bundle();
			data.putInt("imgId", imageIds[position]);
			frag.setArguments(data);
			return frag;
		}

		@Override
		public int getCount() {
			return imageCount;
		}

	}
	
	public static final class ImagePageFragment extends Fragment {

		/**
		 * This is set from the arguments in onCreate, so it holds the right drawable by the time
		 * onCreateView uses it.
		 */
		int imageId;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// create view for a single image
			ImageView imageView = new ImageView(getActivity());
			imageView.setImageResource(imageId);
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			layout.setGravity(Gravity.CENTER);
			// FIT_CENTER scales the image to fit while keeping its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			layout.addView(imageView);
			return layout;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Bundle data = getArguments();
			imageId = data.getInt("imgId");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_to_play);
		
		pager = (ViewPager)findViewById(R.id.pager);
		pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		
	}
	
}
