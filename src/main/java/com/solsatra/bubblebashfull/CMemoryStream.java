/*
 * Reads and writes bytes and little- or big-endian integers at a cursor in a byte array, which is
 * either wrapped or allocated. Bounds are not checked, so reads and writes past the array throw
 * from the array access. Skip and SetPosition take any value.
 */
package com.solsatra.bubblebashfull;

class CMemoryStream{
	
	byte[] GetBuffer() 
	{
		return m_data;
	}
	
	int GetLength()		{ return m_length;   }
	
	int GetPosition()   { return m_current; }
	
	boolean IsReadOnly() {  return false; }
	
	int Write(byte[] pBuffer, int nLength)
	{
		// Writes move only the cursor; m_length stays as set by the constructor or Attach.
		System.arraycopy(pBuffer, 0, m_data, m_current, nLength);
		m_current += nLength;
		
		return nLength;
	}
	
	void WriteByte(int value)
	{
		m_data[ m_current++ ] = (byte)value;
	}
	
	void WriteShortLE(int value)
	{
		 // Low byte first, e.g. 0x1234 is stored as 0x34 then 0x12.
		 m_data[ m_current++ ] = (byte)(value & 0x000000FF);
		 m_data[ m_current++ ] = (byte)((value >> 8) & 0x000000FF);
	}
	
	void WriteIntLE(int value)
	{
		m_data[ m_current++ ] = (byte)(value & 0x000000FF);
		m_data[ m_current++ ] = (byte)((value >> 8) & 0x000000FF);
		m_data[ m_current++ ] = (byte)((value >> 16) & 0x000000FF);
		m_data[ m_current++ ] = (byte)((value >> 24) & 0x000000FF);
	}
	
	CMemoryStream(byte[] pBuffer, int nLength)
	{				
			m_data = pBuffer;
						
			m_current = 0;
			m_length = nLength;		
	}
	
	CMemoryStream(int nLength)
	{		
			m_data = new byte[nLength];  
						
			m_current = 0;
			m_length = nLength;		
	}
	
	void Attach(byte[] pBuffer, int nLength)
	{		
		// Make sure we destroy internal buffer in case it was in use
		Close();
		
		// Assign new buffer for use
		m_data = pBuffer;
		
		m_length = nLength;
		m_current = 0;	
	}

	void Close()
	{
		// Until Attach supplies a new buffer, any read or write throws.
		m_data = null;
	}

	boolean Skip(int nSkipAmount)
	{
		m_current += nSkipAmount;
		return true;
	}

	boolean SetPosition(int nPosition)
	{
		m_current = nPosition;
		return true;
	}
	
	int Read(byte[] pBuffer, int nLength)
	{
		System.arraycopy(m_data, m_current, pBuffer, 0, nLength);
		m_current += nLength;
		
		return nLength;
	}
	
	byte ReadByte()
	{
		// Returns a signed byte, so 0xFF reads as -1.
		return m_data[m_current++];
	}
	
	short ReadShortLE()
	{
		// Operands evaluate left to right, so the first byte read is the low one; the masks clear
		// sign extension, e.g. bytes 0xFF 0x7F give 0x7FFF.
		return (short)(m_data[m_current++] & 0xFF  |  (m_data[m_current++] << 8) & 0xFF00);
	}
	
	int ReadIntLE()
	{
		return (m_data[m_current++] & 0xFF  |  (m_data[m_current++] << 8) & 0xFF00  |  (m_data[m_current++] << 16) & 0xFF0000  |  (m_data[m_current++] << 24) & 0xFF000000);
	
	}
	
	short ReadShortBE()
	{
		return (short)((m_data[m_current++] << 8) & 0xFF00   |   m_data[m_current++] & 0xFF);
	}
	
	int ReadIntBE()
	{
		// Bytes 0x12 0x34 0x56 0x78 give 0x12345678.
		return ((m_data[m_current++] << 24) & 0xFF000000   |   (m_data[m_current++] << 16) & 0xFF0000   |   (m_data[m_current++] << 8) & 0xFF00   |   m_data[m_current++] & 0xFF);
	
	}

	private int m_current, m_length;
	
	private byte[] m_data;
}
