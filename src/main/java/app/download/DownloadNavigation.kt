package app.download

import androidx.navigation.r_2
import com.ralnenix.ogkit.navigation.NavigationListener2
import de.fenmenia.R

class DownloadNavigation : NavigationListener2 {
    override fun onNavigate(
        navController: r_2,
    ) {
        // Ties R.id.download to DownloadFragment. DownloadDeepLinkHandler navigates to this same
        // id.
        navController.d(
            androidx.navigation.fragment.c_2(
                navController.g.c(
                    androidx.navigation.fragment.b_2::class.java,
                ),
                R.id.download,
                DownloadFragment::class,
            ),
        )
    }
}
