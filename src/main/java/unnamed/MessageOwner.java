package unnamed;

// owner of ShowMessageAction ("Nhắn tin")
final class MessageOwner {
}
