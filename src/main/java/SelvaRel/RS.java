package SelvaRel;

import javax.microedition.rms.RecordStore;

/**
 * Static RecordStore helpers; every exception is swallowed and a fallback value returned instead.
 */
public class RS 
{
	public static boolean  emptyRecord = false;
	/** Opens or creates RecordStore; return null if failed
	* @param storeName Name of RecordStore
	* @return Object RecordStore
	*/
	public static RecordStore openStore(String storeName)
	{
			RecordStore rs = null;
			try
			{
				  rs= RecordStore.openRecordStore(storeName, true);
			}
			catch(Exception e)
			{
				// Set only here and never cleared by this class, so it stays true after the first
				// failed open.
				emptyRecord = true;
			
				return null;
			}
			return rs;
		
	}
	/**closes  a RecordStore
	 */	
	public static void closeStore(RecordStore rs)
	{
		
			try
			{
				rs.closeRecordStore();
		  
			}
			catch (Exception e)
			{
				
			}
	}
	/**deletes a RecordStore
	 */		
	public static void deleteStore(String storeName)
	{
		
			try
			{
				RecordStore.deleteRecordStore(storeName);
				
			}
			catch(Exception e)
			{
				
			}
	}

	/**deletes a Record
	 */
	public static void deleteRecord(RecordStore rs, int recID)
	{
		
		try
		{
			rs.deleteRecord(recID);
			
		}
		catch(Exception e)
		{
		}
	}    
	  /**adds a new record
	    * @param rs Object RecordStore
	    * @param toAdd String the string to be added to the Record
	    * @return int record ID  
	    */
	public static int addRecord(RecordStore rs, String toAdd)
	{
		// Stays -1 when the add fails.
		int returnValue = -1;
		try
		{
			
			byte b[];
			// Encoded with the platform default charset; getRecord decodes with the same default,
			// so stored text round-trips only under one encoding.
			b = toAdd.getBytes();

			returnValue = rs.addRecord(b, 0, b.length);

	
		}
		catch (Exception e)
		{
		}
		return returnValue;
	}
	
	
	/**sets the content of an existing record
	* @param rs Object RecordStore
	* @param toAdd String the string to be stored in the Record
	* @param recID the record ID to be set 
	*/
    public static void setRecord(RecordStore rs, String toAdd, int recID)
	{
		
		try
		{

			rs.setRecord(recID, toAdd.getBytes(), 0, toAdd.getBytes().length);

	
		}
		catch (Exception e)
		{
		}
	}
	
	/** get next available record ID
	* @param rs RecordStore object
	* @return int the ID
	*/
	public static int getNextRecordId(RecordStore rs)
	{
		
		int returnValue = -1;
		try
		{
			
			returnValue=rs.getNextRecordID();
			
		}
        catch (Exception e)
		{

		}
         	    return returnValue;
    }



	/** get Record string
	* @param rs RecordStore object
	* @param recID the Record's ID
	* @return String the record content
	*/
    public static String getRecord(RecordStore rs, int recID)
	{

		// Callers get "" both for an empty record and for a missing ID or error.
		String results = "";
		byte[] rec;
		try
		{
			
			rec = rs.getRecord(recID);
			
			if (rec != null)
			{
				results = new String(rec);

			} 

		} catch(Exception e)
		{
		}
		return results;
     	    
    }
	
	
	/** get total number of records
	* @param rs RecordStore object
	* @return int result
	*/
	public static int getNumRecords(RecordStore rs)
	{
		// 0 is also returned when the store cannot be queried.
		int results = 0;
		try
		{
				
			results  = rs.getNumRecords();
			
			 
		}
		catch(Exception e)
		{
		}

		return results;
	}



}
