/*
 * Feeds comma-separated status lines to each device bean's parse and checks the fields it reads by
 * position. It then feeds a line with too few fields, which every bean here except KettleHealth
 * answers with null; KettleHealth returns an object with mode -1 that is off. The last test reads
 * a power-strip timer through Gson and its Data view.
 */
package com.talvefen.facecook.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** The status-line rules of the device beans: a good line, and one with too few fields. */
public class StatusLineParseTest {

	@Test
	public void blender() {
		// fun is field 2 ("05" → 5), temp field 5 ("080" → 80) and menuId field 7. The smart
		// command keeps fields 1–2 raw with a trailing comma, and the hand command keeps fields 1,
		// 4, 5 and 6 the same way, zero padding included.
		Breaking b = Breaking.parse("1,05,12,2,080,005,123456,abcd");
		assertTrue(b.isOn());
		assertEquals(5, b.fun);
		assertEquals(80, b.temp);
		assertEquals("123456", b.menuId);
		assertEquals("1,05,", b.getSmartCmd());
		assertEquals("1,2,080,005,", b.getHandCmd());
		// Seven fields still parse, with the menu id falling back to "000000"; five fields give
		// null.
		assertEquals("000000", Breaking.parse("1,05,12,2,080,005,123456").menuId);
		assertNull(Breaking.parse("1,05,12,2,080"));
	}

	@Test
	public void healthKettle() {
		KettleHealth k = KettleHealth.parse("3,11,85,100,30");
		assertTrue(k.isOn());
		assertEquals(11, k.mode);
		assertEquals(30, k.time);
		// Three fields are too few for a kettle, yet parse returns an object: mode is -1 and it
		// reads as off.
		KettleHealth few = KettleHealth.parse("1,2,3");
		assertEquals(-1, few.mode);
		assertFalse(few.isOn());
	}

	@Test
	public void coffeeMachine() {
		CoffeeMacui c = CoffeeMacui.parse("1,4,3,md5");
		assertEquals(4, c.cup);
		assertEquals(3, c.concentration);
		assertNull(CoffeeMacui.parse("1,4,3"));
	}

	@Test
	public void disinfectionCabinet() {
		Disinfection d = Disinfection.parse("1,0");
		assertEquals(1, d.getUpSwitch());
		assertEquals(0, d.getDownSwitch());
		assertNull(Disinfection.parse("1"));
	}

	@Test
	public void waterHeater() {
		ElectricHeater e = ElectricHeater.parse("1,45,60,1,730");
		assertEquals(45, e.currentTemp);
		assertEquals(60, e.settingTemp);
		assertEquals(730, e.orderTime);
		assertNull(ElectricHeater.parse("1,45,60,1"));
	}

	@Test
	public void inductionCooker() {
		InductionCooker i = InductionCooker.parse("2,5,9,25");
		assertEquals(5, i.temp);
		assertEquals(9, i.power);
		assertEquals(25, i.time);
		assertNull(InductionCooker.parse("2,5,9"));
	}

	@Test
	public void yogurtMaker() {
		Leben l = Leben.parse("2,480,md5");
		assertEquals(2, l.status);
		assertEquals(480, l.remaining);
		assertNull(Leben.parse("2,480"));
	}

	@Test
	public void powerStrip() {
		Platooninsert p = Platooninsert.parse("1,0,1");
		assertTrue(p.isAcOpen());
		assertFalse(p.isUsbOpen());
		assertTrue(p.isRelayOpen());
		assertNull(Platooninsert.parse("1,0"));
		// A null line gives null, just as a short one does.
		assertNull(Platooninsert.parse(null));
	}

	@Test
	public void riceCookerReadsOrderingBeforeRemaining() {
		// The third field is the ordering time (60) and the fourth the remaining time (45), in
		// that order.
		PotWeking w = PotWeking.parse("2,3,60,45,md5");
		assertEquals(3, w.mode);
		assertEquals(60, w.ordering);
		assertEquals(45, w.remaining);
		assertNull(PotWeking.parse("2,3,60,45"));
	}

	@Test
	public void wifiPlug() {
		PotWifiPlug p = PotWifiPlug.parse("1,120,30");
		assertEquals(120, p.getAppointTime());
		assertEquals(30, p.getTimingTime());
		assertNull(PotWifiPlug.parse("1,120"));
	}

	@Test
	public void powerStripTimer() {
		Gson gson = new Gson();
		OrderTimer t = gson.fromJson("{\"timer_id\":\"02\",\"timer_data\":\"(1;01;1;03,0,08:08,c0)\"}",
				OrderTimer.class);
		OrderTimer.Data d = t.getData();
		assertEquals(1, d.enable);
		assertEquals(3, d.mode);
		// "08:08" is read as 808, hours times 100 plus minutes: 8 × 100 + 8.
		assertEquals(808, d.time);
		assertEquals(0xc0, d.week);
		// toString writes the same bracketed line back, so the fields round-trip.
		assertEquals("(1;01;1;03,0,08:08,c0)", d.toString());
		// Without its last field and without timer_id, the timer still parses, with time and week
		// left at 0.
		OrderTimer few = gson.fromJson("{\"timer_data\":\"(1;01;1;03,0,08:08)\"}", OrderTimer.class);
		assertEquals(0, few.getData().time);
		assertEquals(0, few.getData().week);
	}
}
