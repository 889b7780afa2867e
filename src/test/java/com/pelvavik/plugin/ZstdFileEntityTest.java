/*
 * Checks that ZstdFileEntity.parse maps the JSON fields md5, path, version and zd onto the entity
 * and keeps the task flag and priority it is given. It also checks that text which is not JSON
 * yields null.
 */
package com.pelvavik.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZstdFileEntityTest {
    @Test
    public void parsesJsonAndRejectsOtherText() {
        ZstdFileEntity entity = ZstdFileEntity.parse("update", 3,
                "{\"md5\":\"abc\",\"path\":\"/a.zst\",\"version\":7,\"zd\":true}");
        assertEquals("abc", entity.md5);
        assertEquals("/a.zst", entity.path);
        assertEquals(Integer.valueOf(7), entity.version);
        assertTrue(entity.zdFlag);
        assertEquals("update", entity.taskFlag);
        assertEquals(3, entity.priority);
        assertNull(ZstdFileEntity.parse("update", 3, "not json"));
    }
}
