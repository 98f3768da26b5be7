/*
 * Single-method callback interface that hands an integer position to its implementer.
 */
package cn.garteno.callback;

public interface Mycollect {
	void mycollect(int position);
}
