/*
 * Composable that lists the given social media items as titled rows in a padded column, each row
 * passing its item to the click callback.
 */
package ralvirex.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import imprint.SocialMediaItem as SocialMediaConfig

@Composable
fun SocialMediaList(
    socialMediaServices: List<SocialMediaConfig>,
    onItemClicked: (socialMediaConfig: SocialMediaConfig) -> Unit,
) {
    Column(modifier = Modifier.padding(vertical = 8.dp)) {
        // Emits one TitledItem for each item in list order, so an empty list leaves an empty
        // padded column; each test tag lowercases only the name's first character, so "YouTube"
        // gives "social_listItem_youTube".
        socialMediaServices.forEach { socialMediaService ->
            TitledItem(
                text = socialMediaService.name,
                testTag = "social_listItem_${socialMediaService.name.replaceFirstChar { char -> char.lowercaseChar() }}",
                icon = painterResource(socialMediaService.icon),
                action = { onItemClicked(socialMediaService) },
            )
        }
    }
}
