/*
 * Exercises ChatRecordDao directly: saving with and without a localId, replacing by localId,
 * filtering by column, reading typed values back, and deleting by key.
 */
package cn.kuaishang.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.client.model.ChatMessage;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatRecordDaoTest {

	/**
	 * Every test message shares recId 7, so only localId tells rows apart.
	 */
	private static ChatMessage message(String localId, int recType, String content) {
		ChatMessage msg = new ChatMessage();
		msg.setLocalId(localId);
		msg.setRecId(7L);
		msg.setRecType(recType);
		msg.setRecContent(content);
		return msg;
	}

	@Test
	public void savesQueriesAndDeletesByLocalId() {
		ChatRecordDao dao = ChatRecordDao.getInstance(RuntimeEnvironment.getApplication());
		ChatMessage unnamed = message(null, 5, "怎么退货");
		assertTrue(dao.saveRecords(Arrays.asList(message("a", 1, "你好"), unnamed)));
		// saveRecords wrote the generated UUID back into the object, which deleteRecord uses
		// below.
		assertFalse(unnamed.getLocalId().isEmpty());
		// the same localId replaces its row
		assertTrue(dao.saveRecords(Arrays.asList(message("a", 1, "您好"))));

		// Two rows, not three: the second save of "a" replaced the first.
		assertEquals(2, dao.queryRecords(null).size());
		List rows = dao.queryRecords(Map.of("recType", 1));
		assertEquals(1, rows.size());
		Map row = (Map) rows.get(0);
		assertEquals("您好", row.get("recContent"));
		assertEquals(1, row.get("recType"));
		// recType reads back as Integer and recId as Long, as queryRecords types them.
		assertEquals(7L, row.get("recId"));

		dao.deleteRecord(unnamed.getLocalId());
		assertEquals(0, dao.queryRecords(Map.of("recType", 5)).size());
		assertEquals(1, dao.queryRecords(null).size());
	}
}
