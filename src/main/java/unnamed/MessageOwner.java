package unnamed;

// owner of ShowMessageAction ("Nhắn tin"); nothing in the tree creates one
final class MessageOwner {
}
