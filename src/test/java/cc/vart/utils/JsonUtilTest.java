/*
 * Checks that JsonUtil fills beans from a JSON array and from a JSON object, reads single fields
 * from a JSONObject, and returns null instead of throwing when given text that is not JSON.
 */
package cc.vart.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cc.vart.v4.v4bean.LaunchImage;
import cc.vart.v4.v4bean.PublicBean;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class JsonUtilTest {

    @Test
    public void fillsBeansFromTheServersJson() throws Exception {
        List<LaunchImage> images = JsonUtil.convertJsonToList(
                "[{\"id\":7,\"image\":\"a.jpg#1\",\"image1\":\"b.jpg#2\",\"type\":2}]", LaunchImage.class);
        assertEquals(1, images.size());
        // The image field keeps its "#…" suffix, so the test splits on '#' to check only the file
        // name.
        assertEquals("a.jpg", images.get(0).getImage().split("#")[0]);
        assertEquals(2, images.get(0).getType());

        PublicBean page = JsonUtil.convertJsonToObject("{\"list\":[{\"id\":1}],\"totalPages\":3}", PublicBean.class);
        assertEquals(3, page.getTotalPages());
        // The list field is kept as its raw JSON text, not parsed into objects.
        assertEquals("[{\"id\":1}]", page.getList());

        JSONObject json = new JSONObject("{\"name\":\"x\",\"count\":4}");
        assertEquals("x", JsonUtil.getString(json, "name"));
        assertEquals(4, JsonUtil.getInt(json, "count"));
    }

    @Test
    public void badJsonGivesNull() {
        assertNull(JsonUtil.convertJsonToList("not json", LaunchImage.class));
        // An empty string also gives null, not an empty bean.
        assertNull(JsonUtil.convertJsonToObject("", PublicBean.class));
    }
}
