package net.brisarex.bus

/**
 * The app's event bus, handed to components through BaseApp.
 */
class EventBusWrapper
