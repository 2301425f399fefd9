/*
 * Wraps a Param list as an Observable; setParams is the only member that notifies observers, and
 * getSize gives a type-weighted count.
 */
package br.com.gallalio.model;

import br.com.gallalio.enums.ParamType;

import java.util.List;
import java.util.Observable;

public class ListParam extends Observable {

	private List<Param> params;

	public ListParam(List<Param> params) {
		this.params = params;
	}

	public List<Param> getParams() {
		return params;
	}

	public void setParams(List<Param> params) {
		this.params = params;

		// Without setChanged first, notifyObservers would not reach any observer.
		setChanged();
		notifyObservers();
	}

	/**
	 * Example: STRING, DATE, INTEGER gives 1 + 2 + 1 = 4; an empty list gives 0.
	 */
	public int getSize() {
		int size = 0;

		// DATE parameters count twice, all others once
		size = params.stream().map(par -> {
			return ParamType.DATE.equals(par.getType()) ? 2 : 1;
		}).reduce(size, Integer::sum);

		return size;
	}
}
