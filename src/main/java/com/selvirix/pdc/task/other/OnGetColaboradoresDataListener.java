/*
 * Receives the colaboradores array that GetColaboradoresDataTask produces on success.
 */
package com.selvirix.pdc.task.other;

import com.selvirix.pdc.db.entity.Colaborador;

public interface OnGetColaboradoresDataListener {
	void onColaboradoresReady(Colaborador[] colaboradores);
}
