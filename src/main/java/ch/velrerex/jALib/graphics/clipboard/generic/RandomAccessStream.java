/*
 * Declares positioned output with int offsets: seek and tell, single-value writes, and setting the
 * length.
 */
package ch.velrerex.jALib.graphics.clipboard.generic;

public interface RandomAccessStream
{
	void seek(int pos);
	int tell();
	void close();
	void write(int v);
	void setLength(int l);
}
