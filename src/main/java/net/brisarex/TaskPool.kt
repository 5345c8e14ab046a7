package net.brisarex

/**
 * The app's shared pool of background tasks, handed to components through BaseApp.
 */
class TaskPool
