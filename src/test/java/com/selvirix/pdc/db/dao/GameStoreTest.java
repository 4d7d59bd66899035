/*
 * Calls the local DAOs directly against the database the application set up. It checks that an
 * update of a missing ad row reports no change, that the ad DAO's count and find leave no unclosed
 * cursor, and that a question beyond the 127th saved one is still found.
 */
package com.selvirix.pdc.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvirix.pdc.db.dao.game.TrivialDao;
import com.selvirix.pdc.db.entity.TrivialQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;

/** The local game store, called directly (the application has initialized DatabaseManager). */
@RunWith(RobolectricTestRunner.class)
public class GameStoreTest {

	@Test
	public void updatingAnAdWithNoRowReportsNothingChanged() {
		// Id 7001 is never saved, so update must return false.
		assertFalse(AdViewedDao.getInstance().update(7001, 1L));
	}

	@Test
	public void adCountAndFindCloseTheirCursors() {
		AdViewedDao dao = AdViewedDao.getInstance();
		assertTrue(dao.save(7002, 1L));
		// Errors recorded earlier, such as during save, are cleared, so only count and find are
		// checked; any cursor they leave open would show up as a CloseGuard error.
		ShadowCloseGuard.reset();
		dao.count();
		dao.find(7002);
		// 7003 has no row, which covers find's empty-cursor path.
		dao.find(7003);
		assertEquals(new ArrayList<Throwable>(), ShadowCloseGuard.getErrors());
	}

	@Test
	public void questionsPastTheHundredAndTwentySeventhAreFound() throws Exception {
		TrivialQuestion[] questions = new TrivialQuestion[130];
		for (int i = 0; i < questions.length; i++) {
			questions[i] = new TrivialQuestion();
			questions[i].id = 1000 + i;
		}
		// Everything is deleted first, so positions count only from the questions saved here.
		TrivialDao.getInstance().deleteAll();
		assertTrue(TrivialDao.getInstance().save(questions));
		// Ids run from 1000 to 1129, so find(130) must return the 130th question saved, 1000 + 129
		// = 1129.
		assertEquals(1129, TrivialDao.getInstance().find(130).id);
	}
}
