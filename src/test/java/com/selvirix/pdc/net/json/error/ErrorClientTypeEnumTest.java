package com.selvirix.pdc.net.json.error;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The type of the error reports (621) read back from the id they carry. */
public class ErrorClientTypeEnumTest {

	@Test
	public void parseFindsEachTypeByItsId() {
		for (ErrorClientTypeEnum type : ErrorClientTypeEnum.values()) {
			assertEquals(type, ErrorClientTypeEnum.parse(type.getId()));
		}
	}
}
