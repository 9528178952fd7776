/*
 * Maps each app page to a numeric value, a title string resource, the fragment class that shows it
 * and, for most device pages, an icon drawable. Callers pick a page either by constant or by
 * number through getPageByValue, then read its title, class and icon. Each constant is a single
 * process-wide instance, so the setters change that page for every later reader.
 */
package com.talvefen.facecook.bean;

import com.talvefen.facecook.R;
import com.talvefen.facecook.fragment.AboutFragment;
import com.talvefen.facecook.fragment.AddDeviceFragment;
import com.talvefen.facecook.fragment.AddDeviceOneConfigFragment;
import com.talvefen.facecook.fragment.ArticleListFragment;
import com.talvefen.facecook.fragment.ChangePasswordFragment;
import com.talvefen.facecook.fragment.ConnectDeviceFragment;
import com.talvefen.facecook.fragment.ConnectDeviceOneConfigFragment;
import com.talvefen.facecook.fragment.FavouriteFragment;
import com.talvefen.facecook.fragment.FeedBackFragment;
import com.talvefen.facecook.fragment.HistoryFragment;
import com.talvefen.facecook.fragment.MenuDetailFragment;
import com.talvefen.facecook.fragment.MenuListFragment;
import com.talvefen.facecook.fragment.MenuSummaryFragment;
import com.talvefen.facecook.fragment.PreferenceFragment;
import com.talvefen.facecook.fragment.UserInfoFragment;
import com.talvefen.facecook.fragment.VirtualFragment;
import com.talvefen.facecook.fragment.WebViewFragment;
import com.talvefen.facecook.fragment.WifiListFragment;
import com.talvefen.facecook.fragment.device.Breaking2Fragment;
import com.talvefen.facecook.fragment.device.CoffeeMacuiFragment;
import com.talvefen.facecook.fragment.device.ControllerFragment;
import com.talvefen.facecook.fragment.device.DisinfectionQiaoTaiTaiFragment;
import com.talvefen.facecook.fragment.device.ElectricHeaterQiaoTaiTaiFragment;
import com.talvefen.facecook.fragment.device.InductionCookerFragment;
import com.talvefen.facecook.fragment.device.KettleHealthFragment;
import com.talvefen.facecook.fragment.device.LebenFragment;
import com.talvefen.facecook.fragment.device.PlatooninsertFragment;
import com.talvefen.facecook.fragment.device.Pot00Fragment;
import com.talvefen.facecook.fragment.device.PotQFragment;
import com.talvefen.facecook.fragment.device.PotWeKingFragment;
import com.talvefen.facecook.fragment.device.WifePlugFragment;

public enum SimpleBackPage {
	/**
	 * App pages use values from 100 upward and the three-argument constructor, so their icon stays
	 * -1.
	 */
	FEEDBACK(100, R.string.message_feedback, FeedBackFragment.class),
	ABOUT(102, R.string.about_title, AboutFragment.class),
	USERINFO(103, R.string.user_info, UserInfoFragment.class),
	WIFILIST(104, R.string.device_add, WifiListFragment.class),
	CONNECT_DEVICE(105, R.string.device_connect, ConnectDeviceFragment.class),
	MENUS(106, R.string.food_menu_list, MenuListFragment.class),
	MENU_SUMMARY(107, R.string.food_menu_summary, MenuSummaryFragment.class),
	/**
	 * Nested classes of PlatooninsertFragment serve the order list, order setting and timer
	 * setting screens.
	 */
	ORDER_LIST(108, R.string.platooninsert_order_list_title,
			PlatooninsertFragment.OrderListFragment.class),
	ORDER_SETTING(109, R.string.platooninsert_order_setting_title,
			PlatooninsertFragment.OrderSettingFragment.class),
	TIMER_SETTING(110, R.string.food_menu_summary,
			PlatooninsertFragment.TimerSettingFragment.class),
	VIRTUAL(111, R.string.virtual_experience, VirtualFragment.class),
	CHANGE_PWD(112, R.string.change_password, ChangePasswordFragment.class),
	MENU_DETAIL(113, R.string.food_menu_detail, MenuDetailFragment.class),
	
	WEBVIEW(115, R.string.food_menu, WebViewFragment.class),
	ARTICLES(116, R.string.article, ArticleListFragment.class),
	FAVOURITE(117, R.string.my_favorite, FavouriteFragment.class),
	PREFERENCE(118, R.string.setting, PreferenceFragment.class),
	HELP(119, R.string.help, HistoryFragment.HelpFragment.class),
	HISTORY(120, R.string.history, HistoryFragment.class),
	
	/**
	 * These three add-device steps share the device_add title with WIFILIST and differ only in
	 * value and fragment.
	 */
	ADDDEVICE(121, R.string.device_add, AddDeviceFragment.class),
	ADDDEVICEONECONFIG(122, R.string.device_add, AddDeviceOneConfigFragment.class),
	ADDDEVICEONE(123, R.string.device_add, ConnectDeviceOneConfigFragment.class),
	
	/**
	 * Device pages use small values and carry an icon; declaration order is not value order, and
	 * getPageByValue does not depend on it.
	 */
	POT00(24, R.string.pot00, R.drawable.pot00_icon_online_offline,
			Pot00Fragment.class),
	BREAKING(2, R.string.breaking, R.drawable.breaking_icon_online_offline,
			Breaking2Fragment.class),
	KETTLE_HEALTH(3, R.string.kettle_health,
			R.drawable.kettle_health_online_offline, KettleHealthFragment.class),
	YUXUE(5, R.string.yuxue, R.drawable.pot_yuxue_online_offline,
			ControllerFragment.class),
	INDUCTION_COOKER(6, R.string.induction_cooker,
			R.drawable.induction_cooker_online_offline,
			InductionCookerFragment.class),
	WEKING(7, R.string.title_weking, R.drawable.pot_weiking_online_offline,
			PotWeKingFragment.class),
	/**
	 * TAI_WEI, JIA_PAN and JIA_YI all open LebenFragment, so only the page value tells them apart.
	 */
	TAI_WEI(8, R.string.leben_tai_wei,
			R.drawable.leben_tai_wei_online_offline, LebenFragment.class),
	JIA_PAN(9, R.string.leben_jia_pan,
			R.drawable.leben_jia_pan_online_offline, LebenFragment.class),
	/**
	 * Built with the three-argument constructor, so unlike the other device pages its icon is -1.
	 */
	JIA_YI(10, R.string.leben_jia_yi, LebenFragment.class),
	MACUI(13, R.string.macui, R.drawable.coffee_macui_online_offline,
			CoffeeMacuiFragment.class),
	DISINFECTION(15, R.string.disinfection_title,
			R.drawable.disinfection_qiao_tai_tai_online_offline,
			DisinfectionQiaoTaiTaiFragment.class),
	ELETRIC_HEATER(16, R.string.eletric_heater_qiao_tai_tai,
			R.drawable.electric_heater_qiao_tai_tai_online_offline,
			ElectricHeaterQiaoTaiTaiFragment.class),

	PLATOONINSERT(22, R.string.platooninsert_main_tilte,
			R.drawable.platooninsert_icon_online_offline,
			PlatooninsertFragment.class),
	POTQ(23, R.string.potq_title, R.drawable.pot_q_online_offline,
			PotQFragment.class),
	WIFEPLUG(25, R.string.wife_plug, R.drawable.pot_q_wife_online_offline,
			WifePlugFragment.class),

	/**
	 * Shares Pot00Fragment and the pot00 title with POT00, but has its own value and icon.
	 */
	HYPOT00(1, R.string.pot00, R.drawable.hy_pot00_icon_online_offline,
			Pot00Fragment.class);

	/**
	 * Field initializers run as part of this constructor, so icon gets -1 before value, title and
	 * clz are stored.
	 */
	private SimpleBackPage(int v, int t, Class<?> c) {
		this.value = v;
		this.title = t;
		this.clz = c;
	}

	/**
	 * Delegates first, so the -1 default is already in place and is then overwritten with i.
	 */
	private SimpleBackPage(int v, int t, int i, Class<?> c) {
		this(v, t, c);
		this.icon = i;
	}

	/**
	 * -1 marks a page without an icon.
	 */
	private int icon = -1;
	private int value;
	private int title;
	private Class<?> clz;

	public int getTitle() {
		return title;
	}

	/**
	 * Setters on a constant change shared state for the rest of the process.
	 */
	public void setTitle(int title) {
		this.title = title;
	}

	public Class<?> getClz() {
		return clz;
	}

	public void setClz(Class<?> clz) {
		this.clz = clz;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Changing value also changes which number getPageByValue matches for this page.
	 */
	public void setValue(int value) {
		this.value = value;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getIcon() {
		return icon;
	}

	/**
	 * Scans a fresh values() array in declaration order, and the first constant with a matching
	 * value wins. An unknown number such as 4 returns null. All values are distinct as declared.
	 */
	public static SimpleBackPage getPageByValue(int value) {
		for (SimpleBackPage bp : values()) {
			if (bp.getValue() == value) {
				return bp;
			}
		}
		return null;
	}
}
