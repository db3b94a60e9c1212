/*
 * Checks two model rules without any screen. JSFarm splits a farm's crop and crop-id strings into
 * JSCrop objects, and it gives none for an empty or null crop string. AVObjectUtil maps a stored
 * object back to UserFarm with Double coordinates, an Integer uid and the object id, and it
 * returns an empty list for null or empty input.
 */
package com.alrira.zhnyqx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrira.zhnyqx.common.AVObjectUtil;
import com.alrira.zhnyqx.model.JSFarm;
import com.alrira.zhnyqx.model.UserFarm;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the farm screens rest on: farm crops as the home page gets them, and objects read back from storage. */
@RunWith(RobolectricTestRunner.class)
public class FarmRulesTest extends AppTestSupport {

    @Test
    public void jsFarmTurnsTheCropStringsBackIntoCrops() {
        UserFarm farm = new UserFarm();
        farm.setName("东坡");
        // Crops are separated by # and, within a crop, / splits name from stage. In the ids, .
        // splits crop id from stage id, so 3.3#7.1 pairs with the two names in order.
        farm.setCrop("单季稻/分蘖#油菜/开花期");
        farm.setCropIds("3.3#7.1");
        List<JSFarm.JSCrop> crops = new JSFarm(farm).getCrops();
        assertEquals(2, crops.size());
        assertEquals("单季稻", crops.get(0).getCropName());
        assertEquals("分蘖", crops.get(0).getTime().getTimeName());
        assertEquals("3", crops.get(0).getCropId());
        assertEquals("3", crops.get(0).getTime().getTimeId());
        assertEquals("油菜", crops.get(1).getCropName());
        assertEquals("开花期", crops.get(1).getTime().getTimeName());
        assertEquals("7", crops.get(1).getCropId());
        assertEquals("1", crops.get(1).getTime().getTimeId());

        // An empty crop string gives no crops even while cropIds is null, and so does a null crop
        // string.
        farm.setCrop("");
        farm.setCropIds(null);
        assertTrue(new JSFarm(farm).getCrops().isEmpty());
        farm.setCrop(null);
        assertTrue(new JSFarm(farm).getCrops().isEmpty());
    }

    @Test
    public void objectsReadBackGetDoubleCoordinatesAndTheirObjectId() {
        // Clearing storage first makes the one object read back below the farm just saved.
        AVOSCloud.reset();
        FarmTest.saveFarm("东坡", 7, 30.25, "单季稻/分蘖", "3.3");
        AVObject stored = FarmTest.stored().get(0);
        UserFarm farm = AVObjectUtil.getObj(stored, UserFarm.class);
        assertEquals(Double.valueOf(30.25), farm.getLat());
        // saveFarm always stores longitude 120.125.
        assertEquals(Double.valueOf(120.125), farm.getLon());
        assertEquals(Integer.valueOf(7), farm.getUid());
        assertEquals(stored.getObjectId(), farm.getObjectId());

        assertTrue(AVObjectUtil.getList(null, UserFarm.class).isEmpty());
        assertTrue(AVObjectUtil.getList(Collections.<AVObject>emptyList(), UserFarm.class).isEmpty());
    }
}
