/*
 * Shows a swipeable catalogue of sample devices and opens the one on screen when the start button
 * is pressed. The list is built in code, each entry gets a page view inflated up front, and
 * ViewListAdapter hands those views to the pager in list order. Page changes update
 * selectedDevice, which onStart passes to the device page, so list index and page position must
 * stay aligned.
 */
package com.talvefen.facecook.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvefen.facecook.R;
import com.talvefen.facecook.bean.Device;
import com.talvefen.facecook.util.PageNavigator;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class VirtualFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.viewPager) ViewPager mViewPager;
    @BindView(R.id.indicator) CircleIndicator mIndicator;
    @BindView(R.id.virtual_start_btn) Button mStart;
    /**
     * Rebuilt on every onViewCreated; index i matches pager position i.
     */
    List<Device> devices;
    /**
     * Points at the first device until the user swipes, because ViewPager does not report its
     * initial page through onPageSelected.
     */
    Device selectedDevice = null;
    ViewListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_virtual;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Holds nine entries, all with company 104B, online "0" and an empty description. The
        // first has id 1000 and the rest share 1001, so the id alone does not tell them apart;
        // titles and types differ for each entry.
        devices = new ArrayList<>();
        Device device = new Device();
        device.setCompany_id("104B");
        device.setType(1);
        device.setTitle("00煲");
        device.setId("1000");
        device.setOnline("0");
        // The image string is later parsed with Integer.parseInt and passed to setImageResource,
        // so it must hold a numeric drawable resource id; a value that is not numeric would throw
        // NumberFormatException.
        device.setImage("2130837662");
        device.setAbout("");
        devices.add(device);

        device = new Device();
        device.setCompany_id("104B");
        device.setTitle("破壁机");
        device.setId("1001");
        device.setOnline("0");
        device.setType(2);
        device.setImage("2130837587");
        device.setAbout("");
        devices.add(device);

        device = new Device();
        device.setCompany_id("104B");
        device.setTitle("电磁炉");
        device.setId("1001");
        device.setOnline("0");
        device.setType(6);
        device.setImage("2130837637");
        device.setAbout("");
        devices.add(device);

        device = new Device();
        device.setCompany_id("104B");
        device.setTitle("青禾电饭煲");
        device.setId("1001");
        device.setOnline("0");
        device.setType(7);
        device.setImage("2130837671");
        device.setAbout("");
        devices.add(device);

        device = new Device();
        device.setCompany_id("104B");
        device.setTitle("远山咖啡机");
        device.setId("1001");
        device.setOnline("0");
        device.setType(13);
        device.setImage("2130837609");
        device.setAbout("");
        devices.add(device);

        device = new Device();
        device.setCompany_id("104B");
        device.setTitle("明川消毒柜");
        device.setId("1001");
        device.setOnline("0");
        device.setType(15);
        device.setImage("2130837612");
        device.setAbout("");
        devices.add(device);

        device = new Device();
        device.setCompany_id("104B");
        device.setTitle("明川电热水器");
        device.setId("1001");
        device.setOnline("0");
        device.setType(16);
        device.setImage("2130837614");
        device.setAbout("");
        devices.add(device);

        device = new Device();
        device.setCompany_id("104B");
        device.setTitle("排插");
        device.setId("1001");
        device.setOnline("0");
        device.setType(22);
        device.setImage("2130837659");
        device.setAbout("");
        devices.add(device);

        device = new Device();
        device.setCompany_id("104B");
        device.setTitle("Q煲");
        device.setId("1001");
        device.setOnline("0");
        device.setType(23);
        device.setImage("2130837665");
        device.setAbout("");
        devices.add(device);

        // Matches the page that the pager shows first.
        selectedDevice = devices.get(0);

        View holder;
        List<View> viewList = new ArrayList<View>();
        // Builds one page per device in list order, which is what keeps the position from
        // onPageSelected valid as a list index.
        for (int i = 0; i < devices.size(); i++) {
            Device d = devices.get(i);
            // Inflated without a parent, because the adapter attaches each view to the pager
            // itself in instantiateItem.
            holder = LayoutInflater.from(getContext()).inflate(R.layout.view_virtual_device, null);
            ((TextView) holder.findViewById(R.id.title_tv)).setText(d.getTitle());
            ((ImageView) holder.findViewById(R.id.image)).setImageResource(Integer.parseInt(d.getImage()));
            ((TextView) holder.findViewById(R.id.desc_tv)).setText(d.getAbout());
            viewList.add(holder);
        }
        adapter = new ViewListAdapter(viewList);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        // Attached after the adapter is set, because the indicator builds its dots from the
        // adapter's page count.
        mIndicator.setViewPager(mViewPager);
    }

    @OnClick(R.id.virtual_start_btn)
    void onStart(View view) {
        if (selectedDevice != null) {
            PageNavigator.openDevice(getContext(), selectedDevice);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position indexes devices directly, which holds only while the pages and the list
        // keep the same order and length.
        selectedDevice = devices.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class ViewListAdapter extends PagerAdapter {

        /**
         * The views are built once and kept, so the pager reuses the same instances as pages
         * scroll in and out.
         */
        private List<View> views;

        public ViewListAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages instead of an exception; the nine devices here
            // give nine pages.
            return views != null && views.size() > 0 ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in the list and is added again when its page comes
            // back.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }
    }
}
