/*
 * A FileProvider subclass that adds a static lookup of the authority the app's manifest declares
 * for a named provider class, read through the current activity's PackageManager.
 */
package pelbezo.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

import pelbezo.imeeting.iMeetingApp;

public class VPFileProvider extends FileProvider
{
	// get the authority of the provider with the given class name
	public static String		getAuthority( String strName )
	{
		String strAuthority = "";
		
		try {
			BaseActivity cur_activity = iMeetingApp.getInstance().m_pCurrentActivity;
			if( cur_activity == null )
				return "";
			
			PackageInfo storePackageInfo;
			storePackageInfo = cur_activity.getPackageManager().getPackageInfo(cur_activity.getPackageName(), PackageManager.GET_PROVIDERS);
			
			for(ProviderInfo info : storePackageInfo.providers){
				// ProviderInfo.name holds the fully qualified class name, so strName must be given
				// in that form.
				if( info.name.compareToIgnoreCase(strName ) == 0 )
				{
					strAuthority = info.authority;
					break;
				}
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e )
		{
			e.printStackTrace();
		}
		
		return strAuthority;
	}

}
