/*
 * Checks that a ListParam counts a date parameter as two and notifies its observers once, passing
 * itself, when its parameter list is replaced.
 */
package br.com.gallalio.model;

import static org.junit.jupiter.api.Assertions.*;

import br.com.gallalio.enums.ParamType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ListParamTest {

	@Test
	void getSizeContaDateDuasVezesESetParamsNotifica() {
		Param data = new Param();
		data.setType(ParamType.DATE);
		Param texto = new Param();
		texto.setType(ParamType.STRING);
		ListParam listParam = new ListParam(Arrays.asList(data, texto, texto));
		List<Object> avisos = new ArrayList<>();
		listParam.addObserver((o, arg) -> avisos.add(o));

		// One date counted twice plus two texts gives 2 + 1 + 1 = 4, and reading the size sends no
		// notice.
		assertEquals(4, listParam.getSize());
		assertTrue(avisos.isEmpty());
		listParam.setParams(Arrays.asList(texto));
		assertEquals(Arrays.asList(listParam), avisos);
		assertEquals(1, listParam.getSize());
	}
}
