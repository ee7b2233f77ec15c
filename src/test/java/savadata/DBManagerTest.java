/*
 * Checks that DBManager keeps play logs within their set: after a new player opens level 1 in sets
 * 1 to 4, a level-2 log is added to set 1, then the same object, changed to level 1 with 500
 * points, goes to updatePlaylog2.
 */
package savadata;

import static org.junit.Assert.assertEquals;

import com.zalvatec.Host;
import com.zalvatec.Util;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

	@Test
	public void addedAndUpdatedLogsKeepToTheirSet() throws Exception {
		Host.setUp();
		DBManager mange = new DBManager(RuntimeEnvironment.getApplication());
		mange.isnewPlay(); // level 1 open in sets 1 to 4
		highplaylogs log = new highplaylogs(2, 300, 3, 0, 60, null, null);
		log.classes = 1;
		mange.add(log);
		log.guanka = 1;
		log.highjifeng = 500;
		mange.updatePlaylog2(log);

		List<highplaylogs> set1 = mange.query();
		assertEquals(2, set1.size());
		assertEquals(500, set1.get(0).highjifeng);
		assertEquals(300, set1.get(1).highjifeng);
		assertEquals(3, set1.get(1).jiangzhan);
		assertEquals(60, set1.get(1).bitPrecnet, 0);
		// Set 2's level 1 must still score 0, so the update has to reach only set 1.
		Util.classes = 2;
		assertEquals(0, mange.query().get(0).highjifeng);
	}
}
