/*
 * Covers the farm list (ChooseFarmActivity) and the farm editor (AddFarmActivity) against cloud
 * storage. emptyStore resets that storage before each test, and stored() reads every UserFarm
 * back. Each test logs in user 7 through SPUtils and seeds farms with saveFarm. It then opens the
 * list through openList, which waits until the RecyclerView holds the expected count of the user's
 * farms plus one add row, and taps rows that rows() has laid out. Editor tests answer its crop
 * request with a JSCrop under "data" and check the saved crop strings, ids, uid, position and
 * object id.
 */
package com.alrira.zhnyqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alrira.zhnyqx.activitys.AddFarmActivity;
import com.alrira.zhnyqx.activitys.ChooseFarmActivity;
import com.alrira.zhnyqx.activitys.WebViewActivity;
import com.alrira.zhnyqx.common.AVObjectUtil;
import com.alrira.zhnyqx.controller.LocationController;
import com.alrira.zhnyqx.model.JSFarm;
import com.alrira.zhnyqx.model.UserFarm;
import com.alrira.zhnyqx.model.UserVo;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.cloud.CloudManager;
import com.zalvidor.appbase.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Farm list (job 11) and farm editor (job 12). */
@RunWith(RobolectricTestRunner.class)
public class FarmTest extends AppTestSupport {

    @Before
    public void emptyStore() {
        // Each test starts with empty storage and user 7 logged in, so row counts and the uid
        // filter are predictable.
        AVOSCloud.reset();
        UserVo user = new UserVo();
        user.setUid("7");
        SPUtils.put("user_info", JSON.toJSONString(user));
    }

    @After
    public void forgetGeocoder() {
        // Clears the geocoder one test installs, so it can't answer reverse lookups in later
        // tests.
        CloudManager.getInstance().setGeocoder(null);
    }

    @Test
    public void listShowsTheUsersFarmsAndPickingOneReturnsIt() {
        saveFarm("东坡", 7, 30.25, "单季稻/分蘖", "3.3");
        saveFarm("西坡", 7, 30.5, "油菜/开花期", "7.3");
        // This farm belongs to uid 8 and must not be listed: openList(3) is user 7's two farms
        // plus the add row.
        saveFarm("别人家", 8, 31.0, "油菜/苗期", "7.1");
        UserFarm selected = new UserFarm();
        selected.setName("西坡");
        // The stored select_farm name decides which row shows its checkbox.
        SPUtils.put("select_farm", JSON.toJSONString(selected));
        ChooseFarmActivity list = openList(3);
        List<View> rows = rows(list.findViewById(R.id.choose_farm_view));
        assertEquals("东坡", text(rows.get(0), R.id.choose_farm_name));
        assertEquals("西坡", text(rows.get(1), R.id.choose_farm_name));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.choose_farm_checkbox).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.choose_farm_checkbox).getVisibility());
        assertEquals("添加新农场", text(rows.get(2), R.id.addTv));

        // Tapping the name finishes with the whole farm as JSON under select_farm, including its
        // object id and crop string.
        rows.get(1).findViewById(R.id.choose_farm_name).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        UserFarm picked = JSON.parseObject(shadowOf(list).getResultIntent().getStringExtra("select_farm"), UserFarm.class);
        assertEquals("西坡", picked.getName());
        assertEquals(30.5, picked.getLat(), 0);
        assertEquals(idOf("西坡"), picked.getObjectId());
        assertEquals("油菜/开花期", picked.getCrop());
    }

    @Test
    public void addRowOpensTheEditorAndTheListRefreshesAfterASave() {
        saveFarm("东坡", 7, 30.25, "单季稻/分蘖", "3.3");
        ChooseFarmActivity list = openList(2);
        rows(list.findViewById(R.id.choose_farm_view)).get(1).performClick();
        IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AddFarmActivity.class.getName(), started.intent.getComponent().getClassName());
        // 0x100 is 256, the same request code the edit button uses in
        // editedFarmIsUpdatedInPlaceWithACropRowDeleted.
        assertEquals(0x100, started.requestCode);
        assertFalse(list.isFinishing());

        saveFarm("新农场", 7, 30.3, "油菜/苗期", "7.1");
        // The new farm is saved directly; the RESULT_OK reply makes the list query again, and that
        // reload is asynchronous, hence the waitFor.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null);
        RecyclerView view = list.findViewById(R.id.choose_farm_view);
        waitFor(() -> view.getAdapter().getItemCount() == 3);
        assertEquals("新农场", text(rows(view).get(1), R.id.choose_farm_name));
    }

    @Test
    public void deleteRemovesOnlyThatFarmFromStorageAndList() {
        saveFarm("东坡", 7, 30.25, "单季稻/分蘖", "3.3");
        saveFarm("西坡", 7, 30.5, "油菜/开花期", "7.3");
        saveFarm("别人家", 8, 31.0, "油菜/苗期", "7.1");
        ChooseFarmActivity list = openList(3);
        RecyclerView view = list.findViewById(R.id.choose_farm_view);
        // A quick second tap: its answer must not take away the farm that moved up into the row.
        View delete = rows(view).get(0).findViewById(R.id.choose_farm_delete);
        delete.performClick();
        // The second click lands before the first delete's answer arrives, on the same row's view.
        delete.performClick();
        waitFor(() -> view.getAdapter().getItemCount() == 2);
        stored(); // queued after both deletes: their answers have come by now
        assertEquals(2, view.getAdapter().getItemCount());
        assertEquals("西坡", text(rows(view).get(0), R.id.choose_farm_name));
        List<String> names = new ArrayList<>();
        for (AVObject o : stored()) {
            names.add((String) o.get("name"));
        }
        // The other user's farm is still stored, so only the tapped farm was deleted.
        assertEquals(java.util.Arrays.asList("西坡", "别人家"), names);
    }

    @Test
    public void aFarmRowTapReachesSelectItemThroughTheBaseAdapter() {
        // The whole row (not the name) only has the base RecyclerViewAdapter's click listener.
        saveFarm("东坡", 7, 30.25, "单季稻/分蘖", "3.3");
        saveFarm("西坡", 7, 30.5, "油菜/开花期", "7.3");
        ChooseFarmActivity list = openList(3);
        rows(list.findViewById(R.id.choose_farm_view)).get(0).performClick();
        // A row tap selects and finishes; it opens no other screen.
        assertNull(shadowOf(list).getNextStartedActivity());
        UserFarm picked = JSON.parseObject(shadowOf(list).getResultIntent().getStringExtra("select_farm"), UserFarm.class);
        assertEquals("东坡", picked.getName());
    }

    @Test
    public void locationEntryReturnsTheLocatedAddress() {
        ChooseFarmActivity list = openList(1);
        TextView entry = list.findViewById(R.id.edit_location);
        entry.performClick();
        assertFalse("no fix yet: the tap is ignored", list.isFinishing());

        // A fix whose address names no country: the province is still stripped.
        BDLocation noCountry = new BDLocation();
        noCountry.setProvince("浙江省");
        noCountry.setAddrStr("浙江省杭州市");
        LocationController.getInstance().myListener.onReceiveLocation(noCountry);
        // The list reflects a location fix asynchronously, so the text is polled.
        waitFor(() -> "杭州市".equals(entry.getText().toString()));

        BDLocation fix = new BDLocation();
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setCountry("中国");
        fix.setProvince("浙江省");
        fix.setCity("杭州市");
        fix.setDistrict("西湖区");
        fix.setStreet("文三路");
        fix.setAddrStr("中国浙江省杭州市西湖区文三路");
        // What the location SDK does with a fix: hand it to the listener LocationController registered.
        LocationController.getInstance().myListener.onReceiveLocation(fix);
        // Both the country and the province are dropped: 中国浙江省杭州市西湖区文三路 shows as 杭州市西湖区文三路.
        waitFor(() -> "杭州市西湖区文三路".equals(entry.getText().toString()));

        entry.performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The location result reuses UserFarm, with the shown address as both address and name.
        UserFarm here = JSON.parseObject(shadowOf(list).getResultIntent().getStringExtra("select_location"), UserFarm.class);
        assertEquals("杭州市西湖区文三路", here.getAddress());
        assertEquals("杭州市西湖区文三路", here.getName());
        assertEquals(30.27, here.getLat(), 0);
        assertEquals(120.15, here.getLon(), 0);
    }

    @Test
    public void editorRefusesAFarmWithoutNamePositionOrCrop() {
        AddFarmActivity editor = Robolectric.buildActivity(AddFarmActivity.class).setup().get();
        View save = editor.findViewById(R.id.saveBt);
        save.performClick();
        // The checks run in order (name, then position, then crop), and each save shows only the
        // first failing check's toast.
        assertEquals("请填写农场名称", ShadowToast.getTextOfLatestToast());
        ((TextView) editor.findViewById(R.id.farmName)).setText("东坡");
        save.performClick();
        assertEquals("等待定位，或者手动拖动，选择位置", ShadowToast.getTextOfLatestToast());
        // A long click on the map sets a position, which is enough to pass the second check.
        editor.findViewById(R.id.mMapview).performLongClick();
        save.performClick();
        assertEquals("请添加作物", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // None of the refused saves reached storage.
        assertTrue(stored().isEmpty());
    }

    @Test
    public void newFarmWithTwoCropsAndAPressedPositionIsSaved() {
        Geocoder geocoder = new Geocoder(RuntimeEnvironment.getApplication());
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "浙江省杭州市拱墅区湖墅南路");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        // The editor's reverse geocoding uses this geocoder, which returns this one address.
        CloudManager.getInstance().setGeocoder(geocoder);

        AddFarmActivity editor = Robolectric.buildActivity(AddFarmActivity.class).setup().get();
        ((TextView) editor.findViewById(R.id.farmName)).setText("东坡");
        editor.findViewById(R.id.mMapview).performLongClick();
        TextView addressTv = editor.findViewById(R.id.addressTv);
        waitFor(() -> "浙江省杭州市拱墅区湖墅南路".equals(addressTv.getText().toString()));

        RecyclerView crops = editor.findViewById(R.id.recyclerView);
        addCrop(editor, crops, new JSFarm.JSCrop("3", "单季稻", new JSFarm.JSTime("3", "分蘖")));
        addCrop(editor, crops, new JSFarm.JSCrop("7", "油菜", new JSFarm.JSTime("3", "开花期")));
        List<View> rows = rows(crops);
        // New crops are inserted at the front, so the later 油菜 is row 0, and the add row stays
        // last.
        assertEquals("油菜", text(rows.get(0), R.id.cropName));
        // The stage label is shown with a leading slash.
        assertEquals("/分蘖", text(rows.get(1), R.id.cropTime));
        assertEquals("添加新作物", text(rows.get(2), R.id.addTv));

        editor.findViewById(R.id.saveBt).performClick();
        waitFor(editor::isFinishing);
        assertEquals("存储成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        List<AVObject> saved = stored();
        assertEquals(1, saved.size());
        UserFarm farm = AVObjectUtil.getObj(saved.get(0), UserFarm.class);
        assertEquals("东坡", farm.getName());
        assertEquals("浙江省杭州市拱墅区湖墅南路", farm.getAddress());
        assertEquals(Integer.valueOf(7), farm.getUid());
        // The geocoder's address carries no coordinates, so these come from the long-pressed map
        // point.
        assertEquals(30.3012, farm.getLat(), 1e-9);
        assertEquals(120.1488, farm.getLon(), 1e-9);
        // Crops are joined with # in row order, newest first, as name/stage; the ids follow the
        // same order as cropId.timeId.
        assertEquals("油菜/开花期#单季稻/分蘖", farm.getCrop());
        assertEquals("7.3#3.3", farm.getCropIds());
    }

    @Test
    public void editedFarmIsUpdatedInPlaceWithACropRowDeleted() {
        saveFarm("东坡", 7, 30.25, "单季稻/分蘖#油菜/开花期", "3.3#7.3");
        String id = idOf("东坡");
        ChooseFarmActivity list = openList(2);
        rows(list.findViewById(R.id.choose_farm_view)).get(0).findViewById(R.id.choose_farm_edit).performClick();
        IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(256, started.requestCode);

        // Building the editor from the intent the list sent makes it load the farm being edited.
        AddFarmActivity editor = Robolectric.buildActivity(AddFarmActivity.class, started.intent).setup().get();
        TextView name = editor.findViewById(R.id.farmName);
        assertEquals("东坡", name.getText().toString());
        RecyclerView crops = editor.findViewById(R.id.recyclerView);
        // Deleting the first crop row leaves 油菜 plus the add row.
        rows(crops).get(0).findViewById(R.id.delBt).performClick();
        List<View> rows = rows(crops);
        assertEquals(2, rows.size());
        assertEquals("油菜", text(rows.get(0), R.id.cropName));

        name.setText("东坡二号");
        editor.findViewById(R.id.saveBt).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The screen finishes at once while the update is still in flight, so storage is polled
        // until the new name appears.
        waitFor(() -> "东坡二号".equals(stored().get(0).get("name")));
        List<AVObject> saved = stored();
        assertEquals(1, saved.size());
        UserFarm farm = AVObjectUtil.getObj(saved.get(0), UserFarm.class);
        // A single stored object with the same object id shows the edit updated the farm in place
        // instead of adding one.
        assertEquals(id, farm.getObjectId());
        assertEquals("油菜/开花期", farm.getCrop());
        assertEquals("7.3", farm.getCropIds());
        assertEquals(30.25, farm.getLat(), 0);
    }

    private static void addCrop(Activity editor, RecyclerView crops, JSFarm.JSCrop crop) {
        List<View> rows = rows(crops);
        // The last row is always the add row, so clicking it asks for a new crop.
        rows.get(rows.size() - 1).performClick();
        IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), started.intent.getComponent().getClassName());
        // The editor asks for a crop with request code 257, and the reply is the JSCrop as JSON
        // under "data", the form AddCropsActivity returns.
        assertEquals(257, started.requestCode);
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", JSON.toJSONString(crop)));
    }

    private static ChooseFarmActivity openList(int rows) {
        ChooseFarmActivity list = Robolectric.buildActivity(ChooseFarmActivity.class).setup().get();
        RecyclerView view = list.findViewById(R.id.choose_farm_view);
        // The count includes the trailing add row, so it is the number of farms plus one.
        waitFor(() -> view.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Lays the list out and returns its rows. */
    static List<View> rows(RecyclerView view) {
        // RecyclerView only creates views for positions that fit, so an exact 480x3000 layout
        // makes room for every row of these short lists.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 3000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            rows.add(view.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void saveFarm(String name, int uid, double lat, String crop, String cropIds) {
        UserFarm farm = new UserFarm();
        farm.setName(name);
        // The address is derived from the name, so 东坡 is stored with address 东坡村.
        farm.setAddress(name + "村");
        farm.setUid(uid);
        farm.setLat(lat);
        farm.setLon(120.125);
        farm.setCrop(crop);
        farm.setCropIds(cropIds);
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        AVObjectUtil.saveObj(farm, new SaveCallback() {
            @Override
            public void done(com.avos.avoscloud.AVException e) {
                // A failed save leaves done false, so waitFor times out with an assertion error
                // instead of the test going on.
                done.set(e == null);
            }
        });
        waitFor(done::get);
    }

    static List<AVObject> stored() {
        AtomicReference<List<AVObject>> found = new AtomicReference<>();
        // This query reads every UserFarm of every user; its callback can run on the main looper,
        // which waitFor keeps idling.
        new AVQuery<>("UserFarm").findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, com.avos.avoscloud.AVException e) {
                found.set(list);
            }
        });
        waitFor(() -> found.get() != null);
        return found.get();
    }

    private static String idOf(String name) {
        for (AVObject o : stored()) {
            if (name.equals(o.get("name"))) {
                return o.getObjectId();
            }
        }
        // Failing here makes a farm missing from storage fail with its name instead of returning
        // null.
        throw new AssertionError("no stored farm " + name);
    }
}
