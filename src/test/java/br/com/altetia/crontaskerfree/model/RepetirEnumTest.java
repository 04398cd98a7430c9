/*
 * Checks RepetirEnum lookups: fromString matches the label in any letter case, fromCod maps 3 to
 * SEMANALMENTE, and null or unknown input returns null rather than throwing.
 */
package br.com.altetia.crontaskerfree.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RepetirEnumTest {

	@Test
	public void achaPeloTextoEmQualquerCaixaOuPeloCodigo() {
		assertEquals(RepetirEnum.DIAS_UTEIS, RepetirEnum.fromString("repetir DIAS úteis"));
		assertEquals(RepetirEnum.SEMANALMENTE, RepetirEnum.fromCod(3));
		assertNull(RepetirEnum.fromString(null));
		assertNull(RepetirEnum.fromString("Repetir mensalmente"));
		assertNull(RepetirEnum.fromCod(null));
		assertNull(RepetirEnum.fromCod(4));
	}
}
