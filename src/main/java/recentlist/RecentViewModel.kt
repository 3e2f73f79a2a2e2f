package recentlist

import androidx.lifecycle.ViewModel

/** The recent calls screen's view model; the fragment only asks the provider for it. */
class RecentViewModel : ViewModel()
